/*
 * Fragment that lists a user's posts and topics in one RecyclerView backed by AllDynamicAdapter.
 * loadFirstPage fires two independent requests, one for the first feed page and one for the user's
 * topics, and each response replaces its own part of the adapter data. loadNextPage appends the
 * next feed page, and pageNum carries the next page number between calls. Paging progress goes to
 * an OnFeedActionListener, and edits reported through TopicActionListener are applied to the
 * adapter.
 */
package com.rendator.android.modules.user

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.netdata.personal.UserTopicReq
import com.rendator.android.netdata.personal.UserTopics
import com.rendator.android.netdata.user.HomepageFeedResp
import com.rendator.android.network.api2.SCommonModel
import com.rendator.android.network.api2.UserModel
import com.rendator.android.network.req.HomepageFeedReq
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.recycler_view.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.rightPadding

class UserDynamicFragment : BaseFragment2(), TopicActionListener {
    companion object {
        fun newInstance(userId: String?): UserDynamicFragment {
            val fragment = UserDynamicFragment()
            val bundle = Bundle()
            bundle.putString("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * This is null when no arguments or no "userId" string were given, and both load methods then
     * do nothing.
     */
    private val userId by lazy {
        arguments?.getString("userId")
    }
    /**
     * Page number to request next. It starts at 1, and after each successful feed response it
     * becomes the response's pageNum plus one, so a response with pageNum 1 makes the next call
     * ask for page 2.
     */
    private var pageNum = 1
    private var listener: OnFeedActionListener? = null
    /**
     * The adapter is built on first access and receives the listener held at that moment. A later
     * setOnFeedActionListener changes only the calls this fragment makes, not the reference the
     * adapter already holds.
     */
    private val adapter by lazy {
        AllDynamicAdapter(fragmentManager, userId, listener, this)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFeedActionListener) {
            listener = context
        }
    }

    override fun getLayoutId(): Int = R.layout.recycler_view
    override fun initViews() {
        recyclerView.leftPadding = requireActivity().dip(20)
        recyclerView.rightPadding = requireActivity().dip(20)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
    }

    override fun loadData() {
        loadFirstPage()
    }

    fun loadFirstPage() {
        userId?.run {
            pageNum = 1
            val feedDisposable = SCommonModel
                    .homepageFeed(HomepageFeedReq(this, pageNum))
                    .subscribe(Consumer<HomepageFeedResp> {
                        adapter.dynamics.clear()
                        adapter.dynamics.addAll(it.list)
                        adapter.notifyDataSetChanged()
                        listener?.onHasMore(it.nextPage)
                        pageNum = it.pageNum + 1
                    }, FeedErrorConsumer.instance)
            disposables.add(feedDisposable)

            val topicDisposable = UserModel.userTopic(
                    UserTopicReq(
                            this,
                            1, 0, 10))
                    .subscribe(Consumer<UserTopics> {
                        with(adapter) {
                            topics.clear()
                            topics.addAll(it.list)
                            totalCount = it.total
                            notifyDataSetChanged()
                        }
                    }, TopicErrorConsumer.instance)
            disposables.add(topicDisposable)
        }
    }

    fun loadNextPage() {
        userId?.run {
            val feedDisposable = SCommonModel
                    .homepageFeed(HomepageFeedReq(this, pageNum))
                    .subscribe(Consumer<HomepageFeedResp> {
                        // The count is read before adding, so the inserted range starts right
                        // after the old last row.
                        val preCount = adapter.getItemCount()
                        adapter.dynamics.addAll(it.list)
                        adapter.notifyItemRangeInserted(preCount,it.list.size)
                        listener?.onLoadComplete()
                        listener?.onHasMore(it.nextPage)
                        pageNum = it.pageNum + 1
                    }, Consumer<Throwable> {
                        // onLoadComplete is also called on failure so the host can end its loading
                        // state. pageNum is left unchanged here, so the next call asks for the
                        // same page again.
                        listener?.onLoadComplete()
                    })
            disposables.add(feedDisposable)
        }
    }

    override fun onItemDeleted(position: Int) {
        adapter.removeItem(position)
    }

    override fun onLikeChanged(position: Int, liked: Boolean) {
        adapter.updateLikeStatus(position, liked)
    }

    /**
     * This reloads from page 1 instead of editing a single row in place.
     */
    override fun onToppingChanged() {
        loadFirstPage()
    }

    fun setOnFeedActionListener(listener: OnFeedActionListener?) {
        this.listener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the listener means responses that arrive after destruction no longer reach the
        // host through this fragment.
        listener = null
    }

    /**
     * Shared error handler that discards the error, so a failed request ends quietly instead of
     * going to RxJava's missing-handler path.
     */
    private class FeedErrorConsumer : Consumer<Throwable> {
        companion object {
            @JvmStatic
            val instance = FeedErrorConsumer()
        }

        @Throws(Exception::class)
        override fun accept(t: Throwable) {
            ignoreError(t)
        }

        private fun ignoreError(t: Throwable) {

        }
    }

    private class TopicErrorConsumer : Consumer<Throwable> {
        companion object {
            @JvmStatic
            val instance = TopicErrorConsumer()
        }

        @Throws(Exception::class)
        override fun accept(t: Throwable) {
            ignoreError(t)
        }

        private fun ignoreError(t: Throwable) {

        }
    }

    interface OnFeedActionListener {
        fun onMoreClicked()
        fun onHasMore(hasMore: Boolean)
        fun onLoadComplete()
    }
}
