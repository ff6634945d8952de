/*
 * Opens the row's menu through showMenu, passing the adapter position after finding the dynamic
 * through dataPosition. Rows without any obj are ignored.
 */
package com.rendator.android.modules.user

import android.view.View

internal class MenuClickListener(
    private val holder: AllDynamicAdapter.DynamicViewHolder,
    private val adapter: AllDynamicAdapter
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val dynamic = adapter.dynamics[adapter.dataPosition(holder.adapterPosition)]
        if (dynamic.obj.isNotEmpty())
            adapter.showMenu(dynamic, holder.adapterPosition)
    }
}
