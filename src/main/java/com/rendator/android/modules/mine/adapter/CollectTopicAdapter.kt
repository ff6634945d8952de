/*
 * Shows collected topics as rows with an image, title, abstract, price and status. It supports a
 * delete mode in which tapping a row toggles its topic_id in selectedTopicIds instead of opening
 * the topic. setDeleteMode switches the mode, clears the selections when leaving it, and rebinds
 * all rows so the delete views and checkboxes follow. appendTopics adds items to the end of the
 * list.
 */
package com.rendator.android.modules.mine.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.rendator.android.R
import com.rendator.android.netdata.collect.CollectTopicBean
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.support.thirdparty.arouter.RouterManager

class CollectTopicAdapter constructor(context: Context, list: ArrayList<CollectTopicBean>)
  : CommonAdapter<CollectTopicBean>(context, list, R.layout.collect_topic_item) {

  /**
   * Readable from outside but changed only through setDeleteMode, so clearing and rebinding always
   * come with the change.
   */
  var isDeleteMode = false
    private set

  /**
   * Ids picked in delete mode. Checkbox state is derived from this list on each bind, not kept in
   * the view.
   */
  public val selectedTopicIds = ArrayList<String>()

  override fun bindData(holder: CommonViewHolder, data: CollectTopicBean, position: Int) {
    bindTopicItem(holder, data, position)
  }

  protected fun bindTopicItem(holderCommon: CommonViewHolder, data: CollectTopicBean, position: Int) {
    val checkView = holderCommon.getView(R.id.deleteCheckBox) as CheckBox
    if (isDeleteMode) {
      holderCommon.setViewVisibility(R.id.deleteView, View.VISIBLE)
    } else {
      holderCommon.setViewVisibility(R.id.deleteView, View.GONE)
    }
    // in delete mode a click toggles the selection, otherwise it opens the topic
    holderCommon.itemView.setOnClickListener({
      if (isDeleteMode) {
        if (selectedTopicIds.contains(data.topic_id)) {
          selectedTopicIds.remove(data.topic_id)
        } else {
          selectedTopicIds.add(data.topic_id ?: "")
        }
        // Rebinding only this row is enough to refresh its checkbox.
        notifyItemChanged(position)
      } else {
        // Merchant topics open through a separate detail route.
        if (data.isMerchant) {
          RouterManager.merchantTopicDetailPostcard(data.topic_id).navigation()
        } else {
          RouterManager.topicDetailPostcard(data.topic_id).navigation()
        }
      }
    })
    // Set on every bind because a recycled holder would otherwise keep the previous row's check
    // state.
    checkView.isChecked = selectedTopicIds.contains(data.topic_id)
    Glide.with(mContext).load(data.topic_pic).into(holderCommon.getView(R.id.topicBg) as ImageView)
    holderCommon.setText(R.id.topicTitle, data.topic_title)
    holderCommon.setText(R.id.topicDesc, data.topic_abstract)
    holderCommon.setText(R.id.flowerCount, "${data.price}")
    holderCommon.setText(R.id.topicStatus, data.topic_status)
    (holderCommon.getView(R.id.similarTv) as TextView).setOnClickListener({
      // If similarTreasurePostcard returns null, the safe call skips navigation.
      RouterManager.similarTreasurePostcard(data.topic_id)?.navigation()
    })

  }


  /**
   * A null list is ignored; otherwise the items are appended and every row is rebound.
   */
  fun appendTopics(list: ArrayList<CollectTopicBean>?) {
    list?.let {
      mData.addAll(it)
      notifyDataSetChanged()
    }
  }

  fun setDeleteMode(isEnable: Boolean) {
    this.isDeleteMode = isEnable
    if (!isEnable) {
      selectedTopicIds.clear()
    }
    notifyDataSetChanged()
  }

  fun hasSelectedTopics(): Boolean {
    return selectedTopicIds.size > 0
  }

}
