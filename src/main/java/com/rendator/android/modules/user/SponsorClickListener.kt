/*
 * Sponsors the tapped row's first obj through adapter.sponsor, passing the adapter position so
 * that row is redrawn on success. Rows without any obj are ignored.
 */
package com.rendator.android.modules.user

import android.view.View

internal class SponsorClickListener(
    private val holder: AllDynamicAdapter.DynamicViewHolder,
    private val adapter: AllDynamicAdapter
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val obj = adapter.dynamics[adapter.dataPosition(holder.adapterPosition)].obj
        if (obj.isNotEmpty()) {
            adapter.sponsor(obj[0], holder.adapterPosition)
        }
    }
}
