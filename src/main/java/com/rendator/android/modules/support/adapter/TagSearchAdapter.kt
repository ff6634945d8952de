/*
 * Binds hashtag search results into item_search_hashtag rows through CommonAdapter, showing each
 * tag's name and its amount.
 */
package com.rendator.android.modules.support.adapter

import android.content.Context
import com.rendator.android.R
import com.rendator.android.netdata.publish.TagSearchResp
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder

class TagSearchAdapter(mContext: Context, mData: MutableList<TagSearchResp>) :
        CommonAdapter<TagSearchResp>(mContext, mData, R.layout.item_search_hashtag) {

    override fun bindData(holder: CommonViewHolder, data: TagSearchResp, position: Int) {
        bindTagItem(holder, data, position)
    }

    protected fun bindTagItem(holder: CommonViewHolder, data: TagSearchResp, position: Int) {
        // The second line puts amount into a fixed Chinese phrase, so an amount of 12 shows as
        // "12件宝贝已在这里".
        holder.setText(R.id.tv_title, data.name)
                .setText(R.id.tv_content, "${data.amount}件宝贝已在这里")
    }
}
