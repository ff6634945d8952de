/*
 * Shows a fixed two-row screen after publishing. Row 0 is a success header whose message and
 * buttons are set up once, when its holder is created. Row 1 is a TopicListViewHolder that gets
 * the whole accumulated topic list at each bind. addTopics appends to that list and refreshes
 * everything. rewardEnabled is read only when the header holder is created, so it must be set
 * before the first layout to change the message.
 */
package com.rendator.android.modules.compose.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.modules.support.adapter.holder.TopicListViewHolder
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.trade.data.waterfall.WaterFallInfo

class TopicListAdapter(private val activity: Activity, private val topicId: String?, private val type: String?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var rewardEnabled = false

    /**
     * Only ever appended to, so each addTopics call adds to the topics from earlier calls.
     */
    private val topicBeans: MutableList<WaterFallInfo<Any>> by lazy {
        arrayListOf<WaterFallInfo<Any>>()
    }

    fun setRewardEnabled(enabled: Boolean) {
        rewardEnabled = enabled
    }
    fun addTopics(topics:List<WaterFallInfo<Any>>){
        topicBeans.addAll(topics)
        // A full refresh makes row 1 rebind with the grown list; the row count stays 2.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                // View type 1 comes only from position 0; every other type builds the topic list
                // holder.
                TopicSuccessViewHolder(activity, parent, topicId, type, rewardEnabled)
            }
            else -> {
                TopicListViewHolder(parent, R.layout.topic_list, "publish", "104")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header holder needs no binding because its init block already filled it in.
        when (holder) {
            is TopicListViewHolder -> {
                holder.bindTopics(activity, topicBeans)
            }
        }
    }

    override fun getItemCount(): Int {
        // The count is always 2, whatever topicBeans holds, so the topic row is shown even while
        // the list is still empty.
        return 2
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 1
            else -> 2
        }
    }

    class TopicSuccessViewHolder(activity: Activity, parent: ViewGroup, topicId: String?, type: String?, rewardEnabled: Boolean) : RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_publish_success_head, parent, false)) {
        init {
            // "post" gets the video message and "treasure" depends on rewardEnabled. Any other
            // type, including null, gets the same text as treasure without a reward.
            itemView.findViewById<TextView>(R.id.successText).text = when (type) {
                "post" -> {
                    "视频发布成功，可以到个人主页查看视频详情"
                }
                "treasure" -> {
                    if (rewardEnabled) {
                        "宝贝发布成功\n审核通过后将获得100朵红花奖励呦～"
                    } else {
                        "宝贝待审核，成功上架可得红花"
                    }
                }
                else -> {
                    "宝贝待审核，成功上架可得红花"
                }

            }

            itemView.findViewById<TextView>(R.id.tv_hot)?.setOnClickListener {
                // A null topicId is passed as an empty string. The activity is then finished, so
                // going back does not return to this screen.
                ARouterAgent.build("/app/publish_hongtaok").withString("topicId", topicId ?: "").navigation()
                activity.finish()
            }
            itemView.findViewById<TextView>(R.id.tv_home)?.setOnClickListener {
                // Opens the main screen at position 0; unlike the tv_hot button, this one leaves
                // the current activity open.
                ARouterAgent.build("/app/main")
                        .withInt("position", 0)
                        .navigation()
            }
        }
    }

}
