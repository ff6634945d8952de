/*
 * Shows a grid of GIFs that pages through either a hot list or search results for the typed query,
 * and hands the tapped GIF to a listener. The search, delete and load-more actions lead to
 * loadHotGifPage or searchGifPage, chosen by whether searchText is empty, and both pass replies to
 * showResult, which refills the shared GifAdapter list. The fields searchText, shownSearchText and
 * page hold the active query, the query behind the shown list and the last page loaded. Hosts call
 * resetAndLoad to fill the panel, and a pick or the back button hides it.
 */
package com.rendator.android.modules.zwc.comment.getgifview

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.rendator.android.R
import com.rendator.android.netdata.GetGifResp
import com.rendator.android.network.model.SCommonModel
import com.rendator.android.network.req.GetHotGifReq
import com.rendator.android.network.req.SearchGifReq
import com.rendator.common.ext.getDdp
import com.rendator.common.utils.ToastUtils
import com.rendator.common.utils.WidgetUtils
import io.reactivex.disposables.CompositeDisposable

class GetGifView : FrameLayout {

    /**
     * Query of the latest search or load-more request, set by searchGifs from the trimmed box
     * text; null or empty means the hot list.
     */
    private var searchText: String? = null
    private var listener: OnGetGifViewListener? = null
    private val adapter = GifAdapter(mutableListOf())
    /**
     * Last page that loaded successfully. Only showResult sets it, so a failed load-more leaves it
     * unchanged and the next load-more asks for the same page again.
     */
    private var page = 1

    /** Query that produced the list now shown; null or empty for the hot list. */
    private var shownSearchText: String? = null

    /**
     * Holds every pending request; clearing it on each first-page load drops replies still pending
     * from an earlier query or page.
     */
    var mCompositeDisposable = CompositeDisposable()


    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_get_gif, this, true)

        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(
            context,
            attrs
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_get_gif, this, true)

        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_get_gif, this, true)

        setupViews()
    }

    private fun setupViews() {
        findViewById<TextView>(R.id.tv_viewGetGif_back).setOnClickListener {
            visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_viewGetGif_search).setOnClickListener {
            searchGifs()
        }

        // Clearing the box re-runs the search only when a query is active; searchGifs then reads
        // empty text and falls back to the hot list.
        findViewById<ImageView>(R.id.iv_viewGetGif_delete)
                .setOnClickListener {
                    findViewById<EditText>(R.id.et_viewGetGif_searchText).setText("")
                    if (!searchText.isNullOrEmpty()) {
                        searchGifs()
                    }
                }

        findViewById<EditText>(R.id.et_viewGetGif_searchText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                if (s?.toString().isNullOrEmpty()) {
                    WidgetUtils.setVisibility(findViewById<ImageView>(R.id.iv_viewGetGif_delete), View.INVISIBLE)
                } else {
                    WidgetUtils.setVisibility(findViewById<ImageView>(R.id.iv_viewGetGif_delete), View.VISIBLE)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Pull-to-refresh is off, so paging happens only through load-more, which showResult turns
        // on or off.
        findViewById<SmartRefreshLayout>(R.id.sl_viewGetGif_smartRefreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.sl_viewGetGif_smartRefreshLayout).setOnLoadMoreListener {
            loadMore()
        }

        findViewById<RecyclerView>(R.id.rv_viewGetGif_recyclerView).layoutManager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(R.id.rv_viewGetGif_recyclerView).addItemDecoration(ItemOffsetDecoration())
        findViewById<RecyclerView>(R.id.rv_viewGetGif_recyclerView).adapter = adapter

        adapter.setListener(object : GifAdapter.OnGifClickListener {
            override fun onGifSelected(gifInfo: GetGifResp.GifInfo) {
                listener?.onGifSelected(gifInfo)
                visibility = View.GONE
            }
        })
    }

    /**
     * Trims the box text, so input of only spaces counts as empty and loads the hot list instead
     * of searching.
     */
    private fun searchGifs() {
        searchText = findViewById<EditText>(R.id.et_viewGetGif_searchText).text.toString().trim()

        if (searchText.isNullOrEmpty()) {
            resetAndLoad()
        } else {
            searchGifPage(1)
        }
    }

    /**
     * Picks the next page from searchText; for example, with page 3 shown it requests page 4 of
     * the current mode.
     */
    private fun loadMore() {
        if (searchText.isNullOrEmpty()) {
            loadHotGifPage(page + 1)
        } else {
            searchGifPage(page + 1)
        }
    }

    private fun searchGifPage(page: Int) {
        // Does nothing when no query is set, so a call with empty searchText starts no request.
        searchText?.takeIf { it.isNotEmpty() }?.let { key ->
            if (page == 1) {
                // A new first page cancels earlier requests, ends any running load-more and shows
                // the loading overlay.
                mCompositeDisposable.clear()
                findViewById<SmartRefreshLayout>(R.id.sl_viewGetGif_smartRefreshLayout).finishLoadMore()
                WidgetUtils.setVisibility(findViewById<LinearLayout>(R.id.ll_viewGetGif_loading), View.VISIBLE)
            }

            val disposable = SCommonModel.searchGif(SearchGifReq(key, page))
                    .subscribe({ resp ->

                        WidgetUtils.setVisibility(findViewById<LinearLayout>(R.id.ll_viewGetGif_loading), View.GONE)

                        // An empty first search page returns before showResult. The old list, query,
                        // page and load-more state all stay as they were.
                        if (page == 1 && (resp?.list.isNullOrEmpty())) {
                            // Restores the query of the shown list so that a later load-more keeps
                            // paging that list, not the query that found nothing.
                            searchText = shownSearchText
                            ToastUtils.showShort("搜索不到动图，换一个搜索词试试！")
                            return@subscribe
                        }

                        showResult(page, resp)
                    }, { _ ->
                        WidgetUtils.setVisibility(findViewById<LinearLayout>(R.id.ll_viewGetGif_loading), View.GONE)
                        ToastUtils.showShort("搜索失败！")
                        // Ends the load-more state so the footer can trigger again; page is
                        // unchanged, so a retry asks for the same page.
                        findViewById<SmartRefreshLayout>(R.id.sl_viewGetGif_smartRefreshLayout).finishLoadMore()
                    })

            mCompositeDisposable.add(disposable)
        }
    }

    /**
     * Public entry that focuses the search box and loads the first hot page; with isReset true the
     * grid empties at once instead of when the reply arrives.
     */
    fun resetAndLoad(isReset: Boolean = false) {
        findViewById<EditText>(R.id.et_viewGetGif_searchText).requestFocus()

        if (isReset) {
            adapter.datas.clear()
            adapter.notifyDataSetChanged()
        }

        loadHotGifPage(1)
    }

    /**
     * Same request flow as searchGifPage but for the hot list, with no empty-result check, so an
     * empty first page still clears the grid.
     */
    private fun loadHotGifPage(page: Int) {
        if (page == 1) {
            mCompositeDisposable.clear()
            findViewById<SmartRefreshLayout>(R.id.sl_viewGetGif_smartRefreshLayout).finishLoadMore()
            WidgetUtils.setVisibility(findViewById<LinearLayout>(R.id.ll_viewGetGif_loading), View.VISIBLE)
        }

        val disposable = SCommonModel.getHotGif(GetHotGifReq(page))
                .subscribe({ resp ->
                    WidgetUtils.setVisibility(findViewById<LinearLayout>(R.id.ll_viewGetGif_loading), View.GONE)
                    showResult(page, resp)
                }, { _ ->
                    WidgetUtils.setVisibility(findViewById<LinearLayout>(R.id.ll_viewGetGif_loading), View.GONE)
                    ToastUtils.showShort("获取数据失败！")
                    findViewById<SmartRefreshLayout>(R.id.sl_viewGetGif_smartRefreshLayout).finishLoadMore()
                })

        mCompositeDisposable.add(disposable)
    }

    /**
     * Applies a reply for requestPage: page 1 replaces the list and records shownSearchText, and
     * later pages append to it.
     */
    private fun showResult(requestPage: Int, resp: GetGifResp?) {
        val list = resp?.list

        // Load-more follows nextPage and is off when the reply or the flag is null; an empty list
        // also turns it off below.
        findViewById<SmartRefreshLayout>(R.id.sl_viewGetGif_smartRefreshLayout).setEnableLoadMore(resp?.nextPage
                ?: false)

        if (requestPage == 1) {
            adapter.datas.clear()
            shownSearchText = searchText
        }

        if (list.isNullOrEmpty()) {
            findViewById<SmartRefreshLayout>(R.id.sl_viewGetGif_smartRefreshLayout).setEnableLoadMore(false)
        } else {
            adapter.datas.addAll(list)
        }

        adapter.notifyDataSetChanged()
        // Set only after the data is in, which keeps page in step with what the grid shows.
        this.page = requestPage
        findViewById<SmartRefreshLayout>(R.id.sl_viewGetGif_smartRefreshLayout).finishLoadMore()
    }

    fun setOnGetGifViewListener(listener: OnGetGifViewListener) {
        this.listener = listener
    }

    interface OnGetGifViewListener {
        fun onGifSelected(gifInfo: GetGifResp.GifInfo)
    }

    /**
     * Gives each grid item a bottom offset of getDdp(5); the other sides stay zero.
     */
    private class ItemOffsetDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect?.bottom = getDdp(5)
        }
    }
}
