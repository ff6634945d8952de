/*
 * Opens a dynamic's detail page when its row is tapped. It finds the dynamic when tapped using
 * dataPosition, takes the first obj's topicId, and does nothing when obj is empty.
 */
package com.rendator.android.modules.user

import android.view.View

import com.rendator.support.thirdparty.arouter.RouterManager

internal class DetailClickListener(
    private val holder: AllDynamicAdapter.DynamicViewHolder,
    private val adapter: AllDynamicAdapter
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val obj = adapter.dynamics[adapter.dataPosition(holder.adapterPosition)].obj
        if (obj.isNotEmpty()) {
            RouterManager.dynamicDetailPostcard(obj[0].topicId)?.navigation()
        }
    }
}
