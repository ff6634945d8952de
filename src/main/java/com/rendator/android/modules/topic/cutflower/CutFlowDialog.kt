/*
 * Shows how far a topic's flower price has been cut, as a bottom dialog with a progress bar, an
 * axe image placed along it, and a paged list of cut records. newInstance packs the topic id, the
 * price and an optional first-page ReduceResp into the arguments. If that response is present it
 * is shown at once; otherwise page 1 is fetched through TopicModel.loadReduce. Pull-to-refresh
 * reloads page 1 and load-more appends the page held in currentPage. The share button fetches the
 * user timeline, maps it to a poster URL with PosterUrlMapper and hands it to PosterShareOpener.
 */
package com.rendator.android.modules.topic.cutflower

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.support.v7.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.modules.topic.adapter.CutRecordAdapter
import com.rendator.android.netdata.detail.ReduceResp
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.api2.TopicModel
import com.rendator.android.network.req.ReduceReq
import com.rendator.android.network.req.UserTimelineReq
import com.rendator.android.ui.widgt.MaxHeightRecyclerView
import com.rendator.common.dialog.BottomDialog
import com.rendator.support.data.DataCenter

class CutFlowDialog: BottomDialog() {

    /**
     * Passed to the adapter once, then only changed in place and followed by notify calls, so the
     * adapter and this list stay the same instance.
     */
    private val recordList: MutableList<ReduceResp.Record> by lazy { ArrayList<ReduceResp.Record>() }
    private var recordAdapter: CutRecordAdapter? = null
    private var topicId: String? = null
    /**
     * Number of the next page to request: set to 2 once page 1 is shown, and increased after each
     * successful load-more.
     */
    private var currentPage: Int = 0
    /**
     * Full price in flowers; it is the progress bar maximum and the base for the remaining count.
     */
    private var price: Int = 0
    /**
     * Pixel widths of the progress container and the axe image; they stay 0 until read after
     * layout.
     */
    private var progressWidth: Int = 0
    private var axWidth: Int = 0

    companion object {
        /**
         * A null reduceResp makes the dialog fetch page 1 itself in onViewCreated.
         */
        fun newInstance(topicId: String, price: Int, reduceResp: ReduceResp?): CutFlowDialog{
            return CutFlowDialog().apply {
                val bundle = Bundle()
                bundle.putString("topic_id", topicId)
                bundle.putParcelable("reduce",reduceResp)
                bundle.putInt("price", price)
                arguments = bundle
            }
        }
    }

    override fun contentView(): Int {
        return R.layout.dialog_cut_flower
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        topicId = arguments?.getString("topic_id")
        // Defaults to 0 when the argument is missing.
        price = arguments?.getInt("price")?: 0
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshCutRecord).apply {
            setOnRefreshListener {
                loadFirstPage()
            }
            setOnLoadMoreListener {
                loadNextPage()
            }
        }
        requireView().findViewById<TextView>(R.id.tvCut)
            .setOnClickListener {
                //分享图链接
                if(!TextUtils.isEmpty(topicId)){
                    // Runs only when topicId is non-empty; the timeline for this topic and the
                    // current user becomes a poster URL, which is then opened for sharing, and any
                    // error is shown as a toast.
                    val disposable = ApiRepository.getUserTimeline(UserTimelineReq(topicId!!, DataCenter.getUserId()))
                        .map(PosterUrlMapper)
                        .subscribe(PosterShareOpener){
                            Toast.makeText(requireActivity(),ErrorHandler.getErrorMessage(it),Toast.LENGTH_SHORT).show()
                        }
                    disposables?.add(disposable)
                }
            }
        requireView().findViewById<TextView>(R.id.ruleTv)
            .setOnClickListener(RuleClickListener)
        requireView().findViewById<MaxHeightRecyclerView>(R.id.rvCutRecord).apply {
            layoutManager = LinearLayoutManager(activity)
        }
        val reduceResp = arguments?.getParcelable<ReduceResp>("reduce")
        if(reduceResp != null){
            // widths are only known after layout, so the summary is shown from a posted runnable
            requireView().findViewById<FrameLayout>(R.id.flProgress).post {
                progressWidth = requireView().findViewById<FrameLayout>(R.id.flProgress).width
                axWidth =  requireView().findViewById<ImageView>(R.id.ivAx).width
                showReduceSummary(reduceResp)
            }
            // The records do not depend on measured widths, so they are shown without waiting for
            // layout.
            showRecords(reduceResp.list)
            // The arguments supplied page 1, so the next load-more asks for page 2.
            currentPage = 2
            // Load-more stays enabled only while the response reports a further page.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshCutRecord).setEnableLoadMore(reduceResp.nextPage)
        } else {
            loadFirstPage()
        }

    }

    private fun loadFirstPage() {
        // With an empty topicId nothing is requested.
        if(!TextUtils.isEmpty(topicId)){
            // On success page 1 replaces the whole list and currentPage is reset to 2; both
            // branches call finishRefresh to stop the indicator.
            val disposable = TopicModel.loadReduce(ReduceReq(topicId!!, 1))
                .subscribe({
                    requireView().findViewById<FrameLayout>(R.id.flProgress).post {
                        progressWidth = requireView().findViewById<FrameLayout>(R.id.flProgress).width
                        axWidth =  requireView().findViewById<ImageView>(R.id.ivAx).width
                        showReduceSummary(it)
                    }
                    showRecords(it.list)
                    currentPage = 2
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshCutRecord).setEnableLoadMore(it.nextPage)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshCutRecord).finishRefresh()
                }){
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshCutRecord).finishRefresh()
                    Toast.makeText(requireActivity(),ErrorHandler.getErrorMessage(it),Toast.LENGTH_SHORT).show()
                }
            disposables?.add(disposable)
        }
    }

    private fun loadNextPage() {
        val disposable = TopicModel.loadReduce(ReduceReq(topicId!!, currentPage))
            .subscribe({
                // The old size is where the insert starts: with 10 records and 5 new ones, rows 10
                // to 14 are reported as inserted.
                val oldSize = recordList.size
                recordList.addAll(it.list)
                if(recordList.isEmpty()){
                  requireView().findViewById<SmartRefreshLayout>(R.id.refreshCutRecord).visibility= View.GONE
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshCutRecord).visibility= View.VISIBLE
                }
                recordAdapter?.notifyItemRangeInserted(oldSize, it.list.size)
                // The page number moves on only on success, so a failed load-more asks for the
                // same page next time.
                currentPage++
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshCutRecord).finishLoadMore()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshCutRecord).setEnableLoadMore(it.nextPage)
            }){
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshCutRecord).finishLoadMore()
                Toast.makeText(requireActivity(),ErrorHandler.getErrorMessage(it),Toast.LENGTH_SHORT).show()
            }
        disposables?.add(disposable)
    }

    private fun showReduceSummary(reduceResp: ReduceResp){
        //需要支付的花朵数
        val unCutNum = price - reduceResp.totalFlower
        requireView().findViewById<TextView>(R.id.tvHasCut).text = "已砍 ${reduceResp.totalFlower} 朵"
        requireView().findViewById<TextView>(R.id.tvSurplus).text = "还需支付 $unCutNum 朵"
        requireView().findViewById<LinearLayout>(R.id.llTip).visibility=View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvContent).text = "有" + reduceResp.total + "人同时在砍花，赶快下单宝贝就是你的"
        // totalText is read as HTML, so its markup is rendered as styled text.
        requireView().findViewById<TextView>(R.id.tvMessage).text = Html.fromHtml(reduceResp.totalText)
        // With max set to price, the bar fills by the ratio totalFlower / price.
        requireView().findViewById<ProgressBar>(R.id.progressBar).max = price
        requireView().findViewById<ProgressBar>(R.id.progressBar).progress = reduceResp.totalFlower
        // Centres the axe over the end of the filled part: totalFlower 30, price 100,
        // progressWidth 600, axWidth 40 gives 30*600/100 - 20 = 160 px.
        val translation = ((reduceResp.totalFlower.toFloat()*progressWidth/price)-axWidth/2)
        // Values of 0 or below are not applied, so near the start the axe keeps its layout
        // position.
        if(translation > 0){
            requireView().findViewById<ImageView>(R.id.ivAx)
                .translationX = translation
        }
    }

    private fun showRecords(records: List<ReduceResp.Record>){
        // Clears and refills the shared list; the first call creates the adapter on it and later
        // calls only notify it.
        recordList.clear()
        recordList.addAll(records)
        if(recordList.isEmpty()){
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshCutRecord).visibility= View.GONE
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshCutRecord).visibility= View.VISIBLE
        }
        if(recordAdapter == null){
            recordAdapter = CutRecordAdapter(recordList)
            requireView().findViewById<MaxHeightRecyclerView>(R.id.rvCutRecord).adapter = recordAdapter
        } else {
            recordAdapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
