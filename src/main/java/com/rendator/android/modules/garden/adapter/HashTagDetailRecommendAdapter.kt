/*
 * Binds recommended topics on a hashtag detail page, each row showing the abstract, the tags, the
 * comment and like counts and a picture. A row click opens the topic detail and logs stats. The
 * like icon or count toggles the like through ApiRepository.likeTopic, updates the Topic object in
 * place and rebinds the row. Subscriptions go into the CompositeDisposable passed in by the
 * caller, which owns its lifetime.
 */
package com.rendator.android.modules.garden.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.netdata.hashtag.DetailRecommendResp
import com.rendator.android.network.ToastErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.LikeTopicReq
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.appbase.adapter.listener.OnItemClickListener
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.Design
import com.rendator.support.thirdparty.arouter.RouterManager
import io.reactivex.disposables.CompositeDisposable

class HashTagDetailRecommendAdapter(mContext: Context, mData: MutableList<DetailRecommendResp.Topic>, private val disposables: CompositeDisposable) : CommonAdapter<DetailRecommendResp.Topic>(mContext, mData, R.layout.item_hashtag_detail_recommend){
    override fun bindData(holder: CommonViewHolder, data: DetailRecommendResp.Topic, position: Int) {
        bindItem(holder,data,position)
    }

    init {
        // Registered once at construction; the callbacks read mData by position at click time.
        setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(view: Any?, position: Int) {
                // The safe call skips navigation when no postcard is returned for the topic id.
                RouterManager.dynamicDetailPostcard(mData[position].topicId)?.navigation()

                // The first argument is typed Any?, so feed stats are logged only when it is a
                // Topic; the topicClick call below runs either way.
                if (view is DetailRecommendResp.Topic){
                    StatAgent.appClickFeed(BundleBuilder.newBuilder()
                            .put("topic_id",view.topicId)
                            .put("source","topicView")
                            .put("type","topic")
                            .put("path_code","304")
                            .put("topic_name",view.topicTitle)
                            .put("location",position)
                            .build())
                }
                StatAgent.topicClick("hashtag","微博花园推荐",mData[position].topicId,mData[position].topicTitle,position,"","","304")
            }
        })
    }

    protected fun bindItem(holderCommon: CommonViewHolder,topic: DetailRecommendResp.Topic,position: Int) {
        // Tags are joined with two spaces and no trailing separator, so tags a, b, c give "a  b
        // c" and an empty list gives an empty string.
        val tagText = StringBuilder()
        for (index in topic.tags.indices) {
            if (index != 0) {
                tagText.append("  ")
            }
            tagText.append(topic.tags[index].name)
        }

        holderCommon
                .setText(R.id.tv_abstract, topic.topicAbstract)
                .setText(R.id.tv_hashtag, tagText.toString())
                .setText(R.id.tv_comment_count, topic.topicCommentCount.toString())
                .setText(R.id.tv_like_count, topic.topicLikeCount.toString())
                .setTextColor(R.id.tv_like_count, ContextCompat.getColor(mContext, if (topic.likeStatus) R.color.colorTheme else R.color.mediumGrey))
                .setImageResource(R.id.iv_like,if (topic.likeStatus) R.drawable.ic_hashtag_like_p else R.drawable.ic_hashtag_like_n)

        // Listeners are set again on every bind, so each click captures the topic and position of
        // the row's current binding.
        holderCommon.getView<ImageView>(R.id.iv_like).setOnClickListener {
            requestLike(topic, position)
        }

        holderCommon.getView<TextView>(R.id.tv_like_count).setOnClickListener {
            requestLike(topic, position)
        }

        holderCommon.getView<TextView>(R.id.tv_comment_count).setOnClickListener {
            // The second argument true is the only difference from the row click's navigation to
            // the same detail.
            RouterManager.dynamicDetailPostcard(mData[position].topicId,true)?.navigation()
        }

        GlideApp.with(mContext).load(topic.topicPic).into(holderCommon.getView(R.id.siv_pic) as ImageView)
    }

    private fun requestLike(topic: DetailRecommendResp.Topic, position: Int) {
        // The action is taken from the current local state: an already-liked topic sends "unlike",
        // otherwise "like".
        val req = LikeTopicReq(topicId = topic.topicId, action = if (topic.likeStatus) "unlike" else "like")
        // Errors go to ToastErrorConsumer, and the topic stays unchanged in that case.
        disposables.add(ApiRepository.likeTopic(req = req)
                .subscribe({
                    // The server's status replaces the local flag, and the count moves with it: a
                    // count of 5 with status true becomes 6, and with status false it becomes 4.
                    topic.likeStatus = it.status
                    if (it.status) {
                        topic.topicLikeCount += 1
                        // The application context is used, so the toast does not depend on the
                        // host activity.
                        Toast.makeText(Design.applicationContext, it.msg ?: "收藏成功", Toast.LENGTH_SHORT).show()

                    } else {
                        topic.topicLikeCount -= 1
                        Toast.makeText(Design.applicationContext, it.msg ?: "取消收藏成功", Toast.LENGTH_SHORT).show()
                    }
                    // Rebinding this row redraws the count, its color and the like icon from the
                    // updated topic.
                    notifyItemChanged(position)

                }, ToastErrorConsumer())

        )
    }
}
