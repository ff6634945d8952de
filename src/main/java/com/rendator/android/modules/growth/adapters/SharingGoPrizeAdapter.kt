/*
 * Shows the prizes on offer from a list of bare prize ids. Each known id maps to a title string
 * and a drawable for item_sharing_go_prize, and no click handling is attached.
 */
package com.rendator.android.modules.growth.adapters

import android.content.Context
import com.rendator.android.R
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder

class SharingGoPrizeAdapter(context: Context, mList: ArrayList<Int>) : CommonAdapter<Int>(context, mList, R.layout.item_sharing_go_prize) {

    override fun bindData(holder: CommonViewHolder, item: Int, position: Int) {
        bindPrizeId(holder, item, position)
    }

    protected fun bindPrizeId(holder: CommonViewHolder, prizeId: Int, position: Int) {
        // Ids other than the four listed give an empty title and image resource 0.
        val (prizeTitle, imageRes) = when (prizeId) {
            673012 -> "MAC/魅可子弹头唇膏" to R.drawable.sharing_go_reward_topic673012
            673016 -> "苏泊尔电炖锅" to R.drawable.sharing_go_reward_topic673016
            673024 -> "小熊加湿器" to R.drawable.sharing_go_reward_topic673024
            673027 -> "小米手环3（黑色）" to R.drawable.sharing_go_reward_topic673027
            else   -> "" to 0
        }
        holder.setText(R.id.mTvTitle, prizeTitle)
        holder.setImageResource(R.id.mIv, imageRes)
    }

}
