/*
 * Opens the theme detail page for the first tag of the tapped row's first obj, passing that tag's
 * hashTagId as "id". Nothing happens when obj or its tags are empty.
 */
package com.rendator.android.modules.user

import android.view.View

import com.rendator.support.thirdparty.arouter.ARouterAgent

internal class HashTagClickListener(
    private val holder: AllDynamicAdapter.DynamicViewHolder,
    private val adapter: AllDynamicAdapter
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val dynamic = adapter.dynamics[adapter.dataPosition(holder.adapterPosition)]
        if (dynamic.obj.isNotEmpty() && dynamic.obj[0].tags.isNotEmpty())
            ARouterAgent.build("/app/theme_detail").withInt("id", dynamic.obj[0].tags[0].hashTagId).navigation()
    }
}
