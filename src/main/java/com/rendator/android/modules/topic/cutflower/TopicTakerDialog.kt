/*
 * Shows a paged list of TakerResp.Taker entries for one topic in a bottom dialog with
 * pull-to-refresh and load-more. The first page comes from a TakerResp passed in the arguments
 * when one is present, and otherwise from a request for page 1. Both cases go through
 * replaceTakers, which resets the list and sets page to 2. Load-more requests the current page,
 * appends the results and increments page only on success. Load-more stays enabled only while the
 * latest response reports nextPage.
 */
package com.rendator.android.modules.topic.cutflower

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.modules.topic.adapter.TakerAdapter
import com.rendator.android.netdata.detail.TakerResp
import com.rendator.android.network.api2.TopicModel
import com.rendator.android.network.req.TakerReq
import com.rendator.common.dialog.BottomDialog
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.dialog_topic_detail_take_record.*

class TopicTakerDialog : BottomDialog() {

    private var topicId: String? = null
    private var adapter: TakerAdapter? = null
    private var taker: TakerResp? = null;
    // This is the next page number to request: 0 until the first page is applied, then 2 and
    // upward.
    private var page = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvTaker.layoutManager = LinearLayoutManager(activity)

        // takers is created lazily here on first access. The later clear and addAll calls act on
        // this same instance and are followed by adapter notifications.
        adapter = TakerAdapter(takers)
        rvTaker.adapter = adapter

        topicId = arguments?.getString("topic")
        taker = arguments?.getParcelable("taker")

        llTip.visibility = View.VISIBLE
        tvContent.text = "别看啦～再不去抢宝贝就没啦！"

        refreshTaker.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadFirstPage()
            }

        })

        refreshTaker.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadNextPage()
            }
        })



        // A preloaded response skips the initial request, but pull-to-refresh still reloads page 1
        // from the server.
        if(taker != null) {
            replaceTakers(taker!!);
        } else {
            loadFirstPage()
        }
    }

    private fun loadFirstPage() {
        // Without a topic id nothing is requested.
        if (TextUtils.isEmpty(topicId)) {
            return
        }
        TopicModel.taker(TakerReq(
                topicId = topicId!!,
                pageNum = 1
        )).subscribe(Consumer<TakerResp> {
            replaceTakers(it)
            refreshTaker.finishRefresh()
        }, Consumer<Throwable> {
            // On failure the current list is kept and only the refresh indicator is stopped.
            Toast.makeText(requireActivity(), ErrorHandler.getErrorMessage(it), Toast.LENGTH_SHORT).show()
            refreshTaker.finishRefresh()
        }).apply {
            disposables?.add(this)
        }
    }

    private fun replaceTakers(resp: TakerResp) {
        takers.clear()
        takers.addAll(resp.list)
        adapter?.notifyDataSetChanged()
        // Page 1 is now shown, so the next load-more asks for page 2.
        page = 2
        refreshTaker.setEnableLoadMore(resp.nextPage)
    }

    private fun loadNextPage() {
        if (TextUtils.isEmpty(topicId)) {
            return
        }
        TopicModel.taker(TakerReq(
                topicId = topicId!!,
                pageNum = page
        )).subscribe(Consumer<TakerResp> {
            insertTakers(it.list)
            // page is incremented only on success, so a failed load-more retries the same page.
            page++
            refreshTaker.finishLoadMore()
            refreshTaker.setEnableLoadMore(it.nextPage)
        }, Consumer<Throwable> {
            Toast.makeText(requireActivity(), ErrorHandler.getErrorMessage(it), Toast.LENGTH_SHORT).show()
            refreshTaker.finishLoadMore()
        }).apply {
            disposables?.add(this)
        }
    }

    private fun insertTakers(list: List<TakerResp.Taker>) {
        val startPosition = takers.size
        takers.addAll(list)
        // Example: with 20 items and 10 new ones, positions 20 to 29 are announced as inserted.
        adapter?.notifyItemRangeInserted(startPosition, list.size)
    }

    private val takers: MutableList<TakerResp.Taker> by lazy { ArrayList<TakerResp.Taker>() }

    override fun contentView(): Int {
        return R.layout.dialog_topic_detail_take_record
    }

    companion object TopicTakerDialogHelper {

        /**
         * taker may be null, in which case onViewCreated requests page 1 itself.
         */
        fun newInstance(topic: String?, taker: TakerResp?): TopicTakerDialog {
            val dialog = TopicTakerDialog()
            val bundle = Bundle()
            bundle.putString("topic", topic)
            bundle.putParcelable("taker", taker)
            dialog.arguments = bundle
            return dialog
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
