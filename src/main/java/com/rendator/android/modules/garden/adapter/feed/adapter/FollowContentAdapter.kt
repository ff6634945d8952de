/*
 * Drives the follow feed list. Each FollowFeedItemBean's numeric action, and for some actions the
 * sizes of its actor and obj lists, becomes a FeedType whose ordinal is used as the RecyclerView
 * view type. onCreateViewHolder maps that ordinal to a layout and a holder class. onBindViewHolder
 * works the same type out again from the bean and hands the bean, or part of it, to the matching
 * holder. Context, listener, fragment manager and disposables are passed on to the holders that
 * take them, so all four must be set before the first holder is created.
 */
package com.rendator.android.modules.garden.adapter.feed.adapter

import io.reactivex.disposables.CompositeDisposable
import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.rendator.android.R
import com.rendator.android.modules.garden.adapter.feed.viewholder.FollowFeedViewHolder
import com.rendator.android.modules.garden.adapter.feed.viewholder.FollowFeedViewHolder2
import com.rendator.android.modules.garden.adapter.feed.viewholder.FollowFeedViewHolder3
import com.rendator.android.modules.garden.adapter.feed.viewholder.FollowUserViewHolder
import com.rendator.android.modules.garden.adapter.feed.viewholder.HashTagFeedViewHolder
import com.rendator.android.modules.garden.adapter.feed.viewholder.MultiUserViewHolder
import com.rendator.android.modules.garden.adapter.feed.viewholder.RecommendViewHolder
import com.rendator.android.modules.garden.adapter.feed.viewholder.SimpleViewHolder
import com.rendator.android.modules.garden.adapter.feed.viewholder.SpecialColumnViewHolder
import com.rendator.android.modules.garden.adapter.feed.viewholder.TopicListViewHolder
import com.rendator.android.netdata.feed.FollowFeedItemBean

class FollowContentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list. getItemCount and getItemViewType treat null as an empty list.
     */
    private var feedItems: ArrayList<FollowFeedItemBean>? = null
    /**
     * All four lateinit fields are read in onCreateViewHolder, and reading one before it is
     * assigned throws UninitializedPropertyAccessException. The disposables container is shared
     * with the content holders.
     */
    private lateinit var context: Context
    private lateinit var listener: FollowFeedViewHolder.OptionListener
    private lateinit var fragmentManager: FragmentManager
    private lateinit var disposables: CompositeDisposable

    /**
     * Picks the layout and holder from the view type made by getItemViewType. Five content types
     * share follow_item_normal and HashTagFeedViewHolder. EMPTY, and any ordinal not listed, fall
     * to the empty-view layout with a SimpleViewHolder, so an unknown action still yields a row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == FeedType.SINGLE_USER.ordinal) {
            val view = LayoutInflater.from(context).inflate(R.layout.list_item_feed_follow_user, parent, false)
            viewHolder = FollowUserViewHolder(view, listener)
        } else if (viewType == FeedType.FOLLOW_USERS.ordinal) {
            val view = LayoutInflater.from(context).inflate(R.layout.follow_content_follow_users, parent, false)
            viewHolder = MultiUserViewHolder(view, listener)
        } else if (viewType == FeedType.TOPICS.ordinal) {
            val view = LayoutInflater.from(context).inflate(R.layout.follow_content_user_topics, parent, false)
            viewHolder = TopicListViewHolder(view, listener)
        } else if (viewType == FeedType.USERS_FOLLOW.ordinal) {
            val view = LayoutInflater.from(context).inflate(R.layout.follow_content_users_follow, parent, false)
            viewHolder = FollowFeedViewHolder3(view)
        } else if (viewType == FeedType.RECOMMEND_USER.ordinal) {
            val view = LayoutInflater.from(context).inflate(R.layout.main_index_recommend_people_layout, parent, false)
            // The recommendation and special-column holders take the context instead of the
            // listener.
            viewHolder = RecommendViewHolder(view, context)
        } else if (viewType == FeedType.TRANSMIT_CONTENT.ordinal) {
            val view = LayoutInflater.from(context).inflate(R.layout.follow_item_transmit_normal, parent, false)
            viewHolder = FollowFeedViewHolder2(view, disposables, listener, fragmentManager)
        } else if (viewType == FeedType.THS_VIDEO.ordinal || viewType == FeedType.SINGLE_TOPIC.ordinal
                || viewType == FeedType.USER_CONTENT.ordinal || viewType == FeedType.HOT_TOPIC.ordinal
                || viewType == FeedType.HOT_CONTENT.ordinal
        ) {
            val view = LayoutInflater.from(context).inflate(R.layout.follow_item_normal, parent, false)
            viewHolder = HashTagFeedViewHolder(view, disposables, listener, fragmentManager)
        } else if (viewType == FeedType.SPECIAL_COLUMN_LIST.ordinal) {
            val view = LayoutInflater.from(context).inflate(R.layout.main_special_column_list_layout, parent, false)
            viewHolder = SpecialColumnViewHolder(view, context)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.follow_list_item_empty_view, parent, false)
            viewHolder = SimpleViewHolder(view)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return feedItems?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The !! would throw on a null list, but getItemCount reports 0 in that case, so
        // RecyclerView asks for no binding.
        if (position < feedItems!!.size) {
            val bean = feedItems?.get(position)
            if (bean != null) {
                // The type is worked out from the bean again rather than read from the holder. The
                // safe casts skip a holder of another class instead of crashing, and EMPTY binds
                // nothing.
                val type = getItemViewType(position)
                if (type == FeedType.SINGLE_USER.ordinal) {
                    (holder as? FollowUserViewHolder)?.bind(bean)
                } else if (type == FeedType.FOLLOW_USERS.ordinal) {
                    (holder as? MultiUserViewHolder)?.bind(bean)
                } else if (type == FeedType.TOPICS.ordinal) {
                    (holder as? TopicListViewHolder)?.bind(bean)
                } else if (type == FeedType.USERS_FOLLOW.ordinal) {
                    (holder as? FollowFeedViewHolder3)?.bind(bean)
                } else if (type == FeedType.RECOMMEND_USER.ordinal) {
                    (holder as? RecommendViewHolder)?.bindRecommends(bean.recommendUsers, "推荐享友-关注feed横插")
                } else if (type == FeedType.TRANSMIT_CONTENT.ordinal) {
                    (holder as? FollowFeedViewHolder2)?.bind(bean)
                } else if (type == FeedType.SPECIAL_COLUMN_LIST.ordinal) {
                    (holder as? SpecialColumnViewHolder)?.bindColumns(bean.specialColumnListReq?.list)
                } else if (type == FeedType.THS_VIDEO.ordinal || type == FeedType.SINGLE_TOPIC.ordinal
                        || type == FeedType.USER_CONTENT.ordinal || type == FeedType.HOT_TOPIC.ordinal
                        || type == FeedType.HOT_CONTENT.ordinal
                ) {
                    (holder as? HashTagFeedViewHolder)?.bind(bean)
                }
            }
        }
    }

    /**
     * Worked cases for action 1: an actor list of size 2 gives USERS_FOLLOW without looking at
     * obj. An empty actor list also gives USERS_FOLLOW, since its size is not 1, and a null actor
     * gives EMPTY. One actor with obj of size 1 gives SINGLE_USER, and obj of size 3 gives
     * FOLLOW_USERS. For action 100, obj of size 1 gives SINGLE_TOPIC, any other size gives TOPICS,
     * and a null obj gives EMPTY.
     */
    override fun getItemViewType(position: Int): Int {
        feedItems?.let {
            if (position < it.size) {
                val bean = it[position]
                return when (bean.action) {
                    1 -> {
                        val actor = bean.actor
                        if (actor == null) {
                            FeedType.EMPTY.ordinal
                        } else if (actor.size != 1) {
                            FeedType.USERS_FOLLOW.ordinal
                        } else {
                            val obj = bean.obj
                            if (obj == null) {
                                FeedType.EMPTY.ordinal
                            } else if (obj.size == 1) {
                                FeedType.SINGLE_USER.ordinal
                            } else {
                                FeedType.FOLLOW_USERS.ordinal
                            }
                        }
                    }
                    // Actions 3, 202, 250, 252, 999, 998, 300 and 302 map straight to a type
                    // without checking actor or obj. Any other action gives EMPTY.
                    3 -> FeedType.THS_VIDEO.ordinal
                    100 -> {
                        val obj = bean.obj
                        if (obj == null) {
                            FeedType.EMPTY.ordinal
                        } else if (obj.size == 1) {
                            FeedType.SINGLE_TOPIC.ordinal
                        } else {
                            FeedType.TOPICS.ordinal
                        }
                    }
                    202 -> FeedType.USER_CONTENT.ordinal
                    250 -> FeedType.HOT_TOPIC.ordinal
                    252 -> FeedType.HOT_CONTENT.ordinal
                    999 -> FeedType.RECOMMEND_USER.ordinal
                    998 -> FeedType.SPECIAL_COLUMN_LIST.ordinal
                    300, 302 -> FeedType.TRANSMIT_CONTENT.ordinal
                    else -> FeedType.EMPTY.ordinal
                }
            }
        }
        // Reached when the list is null or the position is past its end.
        return FeedType.EMPTY.ordinal
    }

    /**
     * Constants are used only through ordinal, as view-type numbers compared in getItemViewType,
     * onCreateViewHolder and onBindViewHolder.
     */
    enum class FeedType {
        //1  关注用户1个，obj是用户
        SINGLE_USER,
        //1 关注多个用户，obj是用户(多个)
        FOLLOW_USERS,
        //1 多个用户关注，actor是用户
        USERS_FOLLOW,
        //3 话题视频
        THS_VIDEO,
        //100 话题被关注, obj是话题(1个）
        SINGLE_TOPIC,
        //100 多个话题被关注obj是话题(多个）
        TOPICS,
        //202 用户内容
        USER_CONTENT,
        //250
        HOT_TOPIC,
        //252
        HOT_CONTENT,
        //999 推荐用户
        RECOMMEND_USER,
        // 300 or 302 转发内容
        TRANSMIT_CONTENT,
        /**
         * Fallback for unknown actions or a missing actor or obj. It is shown with the empty-view
         * layout and is never bound.
         */
        EMPTY,
        //998 专栏列表
        SPECIAL_COLUMN_LIST
    }

}
