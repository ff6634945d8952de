/*
 * Shows a user's topics in a two-column grid under a full-width header, switching between two
 * lists that the handlers treat as published topics and giving topics. refresh resets to mode 0,
 * fetches both totals for the header and loads page 1; onFilterChanged loads page 1 of the chosen
 * mode, and reloadByMode appends the next page of the current mode. pageNumber and
 * requestGeneration are shared by all requests: a first-page load resets the page to 1, each
 * handled page advances it, and bumping the generation makes older page responses be ignored.
 * TopicsListener hears when paging ends and whether more pages exist.
 */
package com.rendator.android.modules.user

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.netdata.personal.UserTopicReq
import com.rendator.android.netdata.personal.UserTopics
import com.rendator.android.network.api2.UserModel
import com.rendator.support.data.DataCenter
import org.jetbrains.anko.dip

class UserTopicsFragment : BaseFragment2(), UserTopicAdapter.FilterChangeListener {

    interface TopicsListener {
        fun onLoadFinished()
        fun setHasNextPage(hasNextPage: Boolean)
    }

    companion object TopicFragmentFactory {
        fun newInstance(userId: String?): UserTopicsFragment {
            val fragment = UserTopicsFragment()
            val bundle = Bundle()
            bundle.putString("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var listener: TopicsListener? = null
    /**
     * Reads the "userId" argument set by newInstance; when it is null, every load below is
     * skipped.
     */
    private val userId: String? by lazy { arguments?.getString("userId") }
    /**
     * The next page to request: 1 before any load, and 2 once the first page has been handled.
     */
    private var pageNumber = 1
    /**
     * Incremented on refresh and on a filter change; page requests capture it and drop their
     * result if it has moved on since.
     */
    private var requestGeneration = 0

    /**
     * The flag is true when the shown user is the signed-in user according to DataCenter; the
     * adapter is built on first use, after the arguments exist.
     */
    private val adapter: UserTopicAdapter by lazy { UserTopicAdapter(this, userId == DataCenter.getUserId()) }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host activity implementing TopicsListener is picked up here; any other host must
        // call setTopicsListener.
        if (context is TopicsListener) listener = context
    }


    /**
     * Stays -1 until refresh or a filter change; reloadByMode pages only when it is 0 or 1.
     */
    private var loadMode = -1

    fun setTopicsListener(listener: TopicsListener?) {
        this.listener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so that responses arriving late cannot call back into a destroyed host.
        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.recycler_view
    }

    override fun initViews() {
        val lm = GridLayoutManager(activity, 2)
        // The view!! requires initViews to run after the fragment's view exists.
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = lm
        lm.spanSizeLookup = TopicSpanSizeLookup()
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent?.getChildAdapterPosition(view) ?: 0
                if (position == 0) {
                    return//头部
                }
                // The header is excluded from this, so odd positions get a wider left inset and
                // even positions a wider right inset. For example, position 1 gets 10dp left and
                // 5dp right, and position 2 gets 5dp left and 10dp right. This matches positions
                // 1, 3 and 5 falling in the left column below the one-item header.
                when (position % 2) {
                    0 -> outRect?.set(requireActivity().dip(5), requireActivity().dip(5), requireActivity().dip(10), requireActivity().dip(5))
                    1 -> outRect?.set(requireActivity().dip(10), requireActivity().dip(5), requireActivity().dip(5), requireActivity().dip(5))
                    else -> {
                    }
                }
            }
        })
        recyclerView.adapter = adapter
    }

    override fun loadData() {
        refresh()
    }


    fun refresh() {
        loadMode = 0
        // Bumping the generation before anything else makes any page response still in flight be
        // ignored; the two count requests below are not guarded this way.
        requestGeneration += 1
        adapter.setFilterType(loadMode)
        // Both totals are fetched for the header row at position 0. The request with the extra 0
        // argument feeds the giving count, the other feeds the publish count, and failures of
        // either are ignored.
        userId?.let { it ->
            val givingDisposable = UserModel.RecommendUserApi.get(UserTopicReq(it, 1, 0))
                    .subscribe({ t ->
                        handleGivingCount(t)
                    }, SilentErrorHandlerB.instance)
            getCompositeDisposable()?.add(givingDisposable)
            val publishDisposable = UserModel.RecommendUserApi.get(UserTopicReq(it, 1))
                    .subscribe({ t ->
                        handlePublishCount(t)
                    }, SilentErrorHandlerC.instance)
            getCompositeDisposable()?.add(publishDisposable)
        }
        loadFirstPage()
    }

    private fun handleGivingCount(t: UserTopics) {
        adapter.setGivingCount(t.total)
        adapter.notifyItemChanged(0)
    }

    private fun handlePublishCount(t: UserTopics) {
        adapter.setPublishCount(t.total)
        adapter.notifyItemChanged(0)
    }

    private
    fun loadFirstPage() {
        userId?.let { it ->
            pageNumber = 1
            // Captured so that a response arriving after a refresh or filter change cannot
            // overwrite the newer list.
            val generation = requestGeneration
            val disposable = UserModel.RecommendUserApi.get(UserTopicReq(it, pageNumber))
                    .subscribe({ t ->
                        if (generation == requestGeneration) handlePublishedTopics(t)
                    }, SilentErrorHandlerA.instance)
            getCompositeDisposable()?.add(disposable)
        }
    }

    private fun handlePublishedTopics(t: UserTopics) {
        // Replaces the list rather than appending to it, refreshes the publish total, and moves
        // pageNumber from 1 to 2 so that reloadByMode continues from there.
        adapter.topics.clear()
        adapter.topics.addAll(t.list)
        adapter.setPublishCount(t.total)
        adapter.notifyDataSetChanged()
        listener?.setHasNextPage(t.nextPage)
        pageNumber += 1
    }

    private
    fun reloadFirstPage() {
        userId?.let { it ->
            pageNumber = 1
            val generation = requestGeneration
            // Same as loadFirstPage but with the extra 0 argument, which refresh also uses for the
            // giving total.
            val disposable = UserModel.RecommendUserApi.get(UserTopicReq(it, pageNumber, 0))
                    .subscribe({ t ->
                        if (generation == requestGeneration) handleGivingTopics(t)
                    }, SilentErrorHandlerD.instance)
            getCompositeDisposable()?.add(disposable)
        }
    }

    private fun handleGivingTopics(t: UserTopics) {
        adapter.topics.clear()
        adapter.topics.addAll(t.list)
        adapter.setGivingCount(t.total)
        adapter.notifyDataSetChanged()
        listener?.setHasNextPage(t.nextPage)
        pageNumber += 1
    }

    fun reloadByMode() {
        // Appends the next page of whichever list is current; because pageNumber is shared, it
        // relies on the last first-page load having been for the same mode.
        when (loadMode) {
            0 -> loadNextPage()
            1 -> loadNextPageWithZero()
            else -> {
            }
        }
    }


    fun updateItem(position: Int) {
        // Forwards the chosen filter position to the adapter.
        adapter.selectFilter(position)
    }

    private fun loadNextPage() {
        userId?.let { it ->
            val generation = requestGeneration
            // A stale response is discarded but still reports onLoadFinished so the host's loading
            // state ends, and errors do the same through handleError.
            val disposable = UserModel.RecommendUserApi.get(UserTopicReq(it, pageNumber))
                    .subscribe({ t ->
                        if (generation == requestGeneration) handleMoreTopics(t) else listener?.onLoadFinished()
                    }) { e ->
                        handleError(e)
                    }
            getCompositeDisposable()?.add(disposable)
        }
    }

    private fun loadNextPageWithZero() {
        userId?.let { it ->
            val generation = requestGeneration
            // Giving-list counterpart of loadNextPage, differing only by the extra 0 argument.
            val disposable = UserModel.RecommendUserApi.get(UserTopicReq(it, pageNumber, 0))
                    .subscribe({ t ->
                        if (generation == requestGeneration) handleMoreTopics(t) else listener?.onLoadFinished()
                    }) { e ->
                        handleError(e)
                    }
            getCompositeDisposable()?.add(disposable)
        }
    }

    private fun handleMoreTopics(t: UserTopics) {
        //头部占一个位置
        val position = adapter.topics.size + 1
        adapter.topics.addAll(t.list)
        //通知数据变化
        notify(position, t.list.size)
        //加载完成
        listener?.onLoadFinished()
        listener?.setHasNextPage(t.nextPage)
        pageNumber += 1
    }

    private fun notify(position: Int, size: Int) {
        adapter.notifyItemRangeInserted(position, size)
    }


    private fun handleError(e: Throwable) {
        listener?.onLoadFinished()
    }

    override fun onFilterChanged(filterType: Int) {
        loadMode = filterType
        // Bumping the generation drops responses for the previous filter that are still in flight.
        // A filter other than 0 or 1 loads nothing and leaves reloadByMode idle.
        requestGeneration += 1
        when (filterType) {
            0 -> loadFirstPage()
            1 -> reloadFirstPage()
            else -> {

            }
        }

    }
}
