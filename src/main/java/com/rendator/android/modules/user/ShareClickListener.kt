package com.rendator.android.modules.user

import android.view.View

internal class ShareClickListener(
    private val holder: AllDynamicAdapter.DynamicViewHolder,
    private val adapter: AllDynamicAdapter
) : View.OnClickListener {

    /**
     * The dynamic's id goes in as share's dynamicId argument and is passed on to shareTopic.
     */
    override fun onClick(v: View?) {
        val dynamic = adapter.dynamics[adapter.dataPosition(holder.adapterPosition)]
        val obj = dynamic.obj
        if (obj.isNotEmpty()) {
            adapter.share(obj[0], dynamic.id)
        }
    }
}
