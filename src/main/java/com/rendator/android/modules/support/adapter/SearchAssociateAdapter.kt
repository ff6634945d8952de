/*
 * Lists search suggestion strings and colours the first occurrence of the current keyword in the
 * theme colour. keyword is a public var, and a row picks up a new value the next time it is bound.
 */
package com.rendator.android.modules.support.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.rendator.android.R
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder

class SearchAssociateAdapter(mContext: Context, mData: MutableList<String>, var keyword: String = "") :
    CommonAdapter<String>(mContext, mData, R.layout.item_index_search_associate){
    override fun bindData(holder: CommonViewHolder, data: String, position: Int) {
        val str = SpannableString(data)
        // indexOf marks only the first match; for example, "kotlin list" with keyword "list"
        // colours characters 7 to 11.
        if (data.contains(keyword)) {
            val start = data.indexOf(keyword)
            val end = start + keyword.length
            str.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorTheme)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        holder.setText(R.id.text_view, str)
    }
}
