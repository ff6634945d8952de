/*
 * A MainTopicFragment that loads its pages from ApiRepository.getMainContent with content type
 * "doc" and ignores the filter it is handed, so the category, merchant and loading-flag handling
 * of the base loader is skipped. Paging, refresh and error rollback still come from the base class
 * through pageNum, onLoadSuccess and onLoadError.
 */
package com.rendator.android.modules.home.flowertask

import com.rendator.android.modules.home.adapter.holder.WaterFallImageViewHolder
import com.rendator.android.netdata.MainWaterFallResp
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.MainPageFilterReq

class DocTopicFragment : MainTopicFragment() {

    companion object Factory {
        fun createFragment(title: String, cateId: Int? = null, isMerchant: Boolean?=null):MainTopicFragment {
            val args = MainTopicFragment.createArgs(title, cateId,isMerchant)
            val fragment = DocTopicFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val contentType = "doc"

    private val adapterListener: WaterFallImageViewHolder.LoadMarker = object : WaterFallImageViewHolder.LoadMarker {
    }

    override fun initViews() {
        super.initViews()
        // Only the tab with this title gets the load marker; base initViews maps the same title to
        // content type topic_index.
        if(title == "刷一刷"){
            adapter?.setLoadMarker(adapterListener)
        }
    }

    override fun startLoadWithFilter(filter: MainPageFilterReq,callback: Runnable?) {
        disposables.add(ApiRepository.getMainContent(pageNum, contentType).subscribe({
            onLoadSuccess(it, callback)
        }){
            onLoadError(it, callback)
        })
    }

    override fun onLoadSuccess(resp: MainWaterFallResp, callback: Runnable?) {

        // Resets the adapter before super appends, so a first page or refresh starts from a
        // cleared adapter.
        if(pageNum == 1){
            adapter?.reset()
        }
        super.onLoadSuccess(resp, callback)
        // Reports how many items of this page have assemEnum 17, together with the page number; a
        // page holding three such items gives onRangeChanged(3, pageNum).
        adapter?.onRangeChanged(resp.data.count{  it?.assemEnum == 17 }, pageNum)
    }
}
