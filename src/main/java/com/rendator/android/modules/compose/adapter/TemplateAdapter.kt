/*
 * Binds each template to a list cell: it loads a preview image, shows a mark on originals and
 * highlights the one selected entry. The selection lives only in selectedPosition. A tap updates
 * it, reports the template through callback, then rebinds every row so the old highlight clears.
 */
package com.rendator.android.modules.compose.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.netdata.thank.ThxTemplateBean
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.network.glide.GlideApp

class TemplateAdapter(context: Context, list: ArrayList<ThxTemplateBean>, val callback: TemplateSelectListener) : CommonAdapter<ThxTemplateBean>(context, list, R.layout.thx_template_item) {


  interface TemplateSelectListener {
    fun onTemplateSelected(template: ThxTemplateBean, position: Int)
  }


  /**
   * Index of the highlighted row. Starting at 0 means the first item appears selected before any
   * tap, without callback being called.
   */
  private var selectedPosition = 0

  override fun bindData(holderCommon: CommonViewHolder, data: ThxTemplateBean, position: Int) {
    // video templates show their screenshot, others the template image
    if (data.type == "video") {
      GlideApp.with(mContext)
        .load(data.screenshot)
        .into(holderCommon.getView(com.rendator.xiangkan.R.id.avatar) as ImageView)
    } else {
      GlideApp.with(mContext)
        .load(data.templateUrl)
        .into(holderCommon.getView(com.rendator.xiangkan.R.id.avatar) as ImageView)
    }
    if (data.type == "original") {
      (holderCommon.getView(R.id.templateMark) as ImageView).visibility = View.VISIBLE
    } else {
      (holderCommon.getView(R.id.templateMark) as ImageView).visibility = View.GONE
    }

    val tvTitle = holderCommon.getView(R.id.title) as TextView
    tvTitle.text = data.templateTitle
    val selectView = holderCommon.getView<View>(R.id.selectIv)
    if (selectedPosition == position) {
      tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorTheme))
      selectView.visibility = View.VISIBLE
    } else {
      tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.mediumGrey))
      selectView.visibility = View.GONE
    }

    // The listener captures this row's position at bind time. For example, with row 0 selected,
    // tapping row 2 sets selectedPosition to 2, and the full refresh turns row 0 grey and row 2
    // the theme color.
    holderCommon.itemView.setOnClickListener({
      selectedPosition = position
      callback.onTemplateSelected(data, position)
      notifyDataSetChanged()
    })
  }
}
