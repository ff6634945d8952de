/*
 * Binds each prize order into item_my_prize. The order's topicId picks a fixed title and drawable,
 * and its state decides whether the claim button is hidden, shown disabled, or shown enabled.
 * Tapping the button routes to the receive-prize screen with the order's topicId, id and ymdTime
 * as extras.
 */
package com.rendator.android.modules.growth.adapters

import android.content.Context
import android.view.View
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.netdata.sharinggo.SharingGoOrdersResp
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.support.thirdparty.arouter.ARouterAgent

class MyPrizeAdapter(context: Context, list: ArrayList<SharingGoOrdersResp>) : CommonAdapter<SharingGoOrdersResp>(context, list, R.layout.item_my_prize) {

    override fun bindData(holder: CommonViewHolder, item: SharingGoOrdersResp, position: Int) {
        bindPrize(holder, item, position)
    }

    protected fun bindPrize(holder: CommonViewHolder, data: SharingGoOrdersResp, position: Int) {
        // Any topicId outside the four listed yields an empty title and image resource 0.
        val (prizeTitle, imageRes) = when (data.topicId) {
            "673012" -> "MAC/魅可子弹头唇膏" to R.drawable.sharing_go_reward_topic673012
            "673016" -> "苏泊尔电炖锅" to R.drawable.sharing_go_reward_topic673016
            "673024" -> "小熊加湿器" to R.drawable.sharing_go_reward_topic673024
            "673027" -> "小米环3 (黑色)" to R.drawable.sharing_go_reward_topic673027
            else     -> "" to 0
        }
        holder.setText(R.id.mTvTitle, prizeTitle)
        holder.setImageResource(R.id.mIv, imageRes)
        val tvReceive = holder.getView<View>(R.id.mTvGet) as TextView
        // State 1 shows a disabled already-claimed label and -1 an enabled claim label; every
        // other state hides the button.
        if (data.state == 1) {
            tvReceive.visibility = View.VISIBLE
            tvReceive.isEnabled = false
            tvReceive.text = "已领取"
        } else if (data.state == -1) {
            tvReceive.visibility = View.VISIBLE
            tvReceive.isEnabled = true
            tvReceive.text = "领取奖品"
        } else {
            tvReceive.visibility = View.GONE
        }
        // The listener is set on every bind, so a recycled view always navigates with the data of
        // the item it currently shows.
        tvReceive.setOnClickListener {
            ARouterAgent.build("/app/receive_prize")
                    .withString("topicId", data.topicId)
                    .withInt("id", data.id.toInt())
                    .withInt("ymdTime", data.ymdTime)
                    .navigation()
        }
    }
}
