/*
 * Opens the same detail route from the second action button, whose label shows the comment count.
 * It looks up the tapped row through dataPosition and does nothing when obj is empty.
 */
package com.rendator.android.modules.user

import android.view.View

import com.rendator.support.thirdparty.arouter.RouterManager

internal class DetailPostcardClickListener(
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
