/*
 * Shows the tags matching a keyword passed in the fragment arguments, and opens a tag's page when
 * it is tapped. onCreate reads the keyword, and initViews sets up a load-more-only refresh layout,
 * the list, the item click, the divider and then the first search. requestTags calls
 * SCommonModel.searchTags and switches between the list and an empty view; updateTags adds the
 * results to tagList, which the adapter shares. A tap fetches the tag's theme page, and
 * ThemeOpenAction routes to a hash-tag or theme-detail screen and then closes the progress dialog.
 */
package com.rendator.android.modules.support.search

import android.app.ProgressDialog
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.rendator.android.R
import com.rendator.android.common2.ProgressDialogHelper
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.support.adapter.TagSearchAdapter
import com.rendator.android.netdata.publish.TagSearchResp
import com.rendator.android.netdata.theme.ThemePage
import com.rendator.android.network.ToastErrorConsumer
import com.rendator.android.network.api2.SCommonModel
import com.rendator.common.appbase.adapter.listener.OnItemClickListener
import com.rendator.common.basic.util.ToastManager
import com.rendator.common.ext.backgroundColor
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.fabric.FabricAgent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class TagSearchFragment : BaseFragment2() {

    companion object Factory {

        /**
         * The "param1" key must match the key that onCreate reads.
         */
        fun newInstance(currentKw: String): TagSearchFragment {
            val fragment = TagSearchFragment()
            val args = Bundle()
            args.putString("param1", currentKw)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays empty until onCreate. Without arguments, the search runs with an empty keyword.
     */
    private var keyWord: String = ""

    private var searchDisposable: Disposable? = null

    /**
     * Starts at 1, and load-more increments it. Any value other than 1 keeps the current tags and
     * skips both the empty view and the result statistics.
     */
    private var pageIndex = 1
    private val tagList: ArrayList<TagSearchResp> = arrayListOf()
    /**
     * Built on first use in initViews. context!! throws if the fragment is not attached.
     */
    private val hashtagAdapter: TagSearchAdapter by lazy {
        TagSearchAdapter(
                context!!,
                tagList
        )
    }

    /**
     * Holds the dialog so that it can be dismissed once navigation has been started.
     */
    private class ThemeOpenAction(private val dialog: ProgressDialog) : Consumer<ThemePage> {
        override fun accept(it: ThemePage) {
            openTheme(it)
        }

        fun openTheme(it: ThemePage) {
            // Routes to the hash-tag screen only when both header type and parentType equal 1.
            // Example: type 1 with parentType 2 goes to theme detail, and a null header goes to
            // theme detail with id 0.
            if(it.header?.type == 1 && it.header?.parentType == 1) {
                ARouterAgent.build("/app/hash_tag")
                        .withInt("id", it.header?.id?.toInt() ?: 0)
                        .navigation()
            } else {
                ARouterAgent.build("/app/theme_detail")
                        .withInt("id", it.header?.id?.toInt() ?: 0)
                        .navigation()
            }
            dialog.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            keyWord = it.getString("param1")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_search_index, container, false)
    }

    override fun initViews() {

        this.view!!.findViewById<SmartRefreshLayout>(R.id.srl_result_shareItems).backgroundColor = Color.WHITE
        // Pull-to-refresh is turned off; only loading more at the bottom triggers requests.
        this.view!!.findViewById<SmartRefreshLayout>(R.id.srl_result_shareItems).setEnableRefresh(false)
        this.view!!.findViewById<SmartRefreshLayout>(R.id.srl_result_shareItems).setOnLoadMoreListener(OnLoadMoreListener {
            // The page is incremented before the request so that requestTags sees the new page
            // number.
            pageIndex++
            requestTags()
        })
        // recyclerview
        this.view!!.findViewById<RecyclerView>(R.id.rv_result_shareItems).layoutManager = LinearLayoutManager(context)
        this.view!!.findViewById<RecyclerView>(R.id.rv_result_shareItems).adapter = hashtagAdapter
        hashtagAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(itemView: Any?, position: Int) {
                // position indexes tagList directly, which is valid because the adapter was built
                // on this same list.
                val item = tagList[position]
                val dialog = ProgressDialogHelper.createDefaultProgressDialog(context)
                dialog.show()
                // Fetches the theme page for the tapped tag's id. On failure the dialog is
                // dismissed here, so it is not left on screen.
                val disposable = SCommonModel.getThemeList(item.id.toString(), 1, 1, 0)
                    .subscribe(
                        ThemeOpenAction(dialog),
                        Consumer {
                            ToastManager.showToast(context, "网络错误")
                            dialog.dismiss()
                        }
                    )
                disposables.add(disposable)
                // Records which tag was chosen from the search results, by name and by hash-tag
                // id.
                StatAgent.searchResult(BundleBuilder.newBuilder()
                        .put("module_id", 3)
                        .put("module_name", "话题")
                        .put("hashtag_name", item.name)
                        .put("hashtag_id", item.hashTagId)
                        .build())
            }
        })

        //item之间的分割线
        val dividerItemDecoration =
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The custom drawable is applied only when the activity is present and the drawable
        // resolves; otherwise the decoration's default is used.
        val divider = activity?.let { ContextCompat.getDrawable(it, R.drawable.common_divider) }
        if (null != divider) {
            dividerItemDecoration.setDrawable(divider)
        }
        view!!.findViewById<RecyclerView>(R.id.rv_result_shareItems)
            .addItemDecoration(dividerItemDecoration)

        // search
        trackSearch()
    }

    /**
     * Runs once per initViews: it starts the first page request and records the keyword with both
     * analytics agents.
     */
    private fun trackSearch() {
        requestTags()

        // 发送搜索埋点
        FabricAgent.searchEvent(keyWord)
        StatAgent.search(
                BundleBuilder.newBuilder()
                .put("key_word", keyWord)
                .put("search_type", "输入词")
                .build())
    }

    private fun requestTags() {
        // Clearing here empties the visible list at once, before the response arrives.
        if (pageIndex == 1) {
            tagList.clear()
            hashtagAdapter.notifyDataSetChanged()
        }

        // Kept so that onDestroyView can cancel it.
        searchDisposable =
            Observable.just(keyWord)
                .switchMap(TagSearchFunction)
                .subscribe(Consumer {
                    // The search takes no page and answers with every matching tag, so nothing
                    // more is to be loaded: a further load would only fetch the same tags again.
                    this.view!!.findViewById<SmartRefreshLayout>(R.id.srl_result_shareItems).finishLoadMoreWithNoMoreData()
                    // The empty view shows only for an empty first page; an empty later page
                    // leaves the current list in place.
                    if (pageIndex == 1 && it.isEmpty()) {
                        this.view!!.findViewById<SmartRefreshLayout>(R.id.srl_result_shareItems).visibility = View.GONE
                        this.view!!.findViewById<LinearLayout>(R.id.emptyLl).visibility = View.VISIBLE
                        this.view!!.findViewById<TextView>(R.id.emptyTv).text = "没有找到相关花园，换个词试试吧～"
                    } else {
                        this.view!!.findViewById<SmartRefreshLayout>(R.id.srl_result_shareItems).visibility = View.VISIBLE
                        this.view!!.findViewById<LinearLayout>(R.id.emptyLl).visibility = View.GONE
                        updateTags(it)
                    }

                    // 发送第一页的搜索结果埋点
                    if (pageIndex == 1) {
                        // has_result is recorded only for the first page, so later load-more pages
                        // add no extra events.
                        StatAgent.search(
                            BundleBuilder.newBuilder()
                                .put("has_result", it.isNotEmpty())
                                .build()
                        )
                    }
                }, Consumer<Throwable> {
                    // Uses safe calls so that a missing view is skipped. finishLoadMore stops the
                    // spinner but, unlike the success path, leaves load-more enabled.
                    this.view?.findViewById<SmartRefreshLayout>(R.id.srl_result_shareItems)?.finishLoadMore()
                    ToastErrorConsumer().accept(it)
                })
    }

    /**
     * Maps the keyword to the tag search call. Observable.just emits one keyword, so there is one
     * call per request.
     */
    private object TagSearchFunction : Function<String, Observable<List<TagSearchResp>>> {
        override fun apply(it: String): Observable<List<TagSearchResp>> {
            return searchTags(it)
        }

        fun searchTags(it: String): Observable<List<TagSearchResp>> {
            return SCommonModel.searchTags(it)
        }
    }

    private fun updateTags(it: List<TagSearchResp>) {
        // Page 1 replaces the list and later pages append. Example: page 1 with 5 tags gives 5,
        // then page 2 with 5 tags gives 10.
        if (pageIndex == 1) tagList.clear()
        tagList.addAll(it)
        hashtagAdapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_index
    }

    override fun loadData() {
    }

    override fun onDestroyView() {
        // The success handler calls view!!, so the search is disposed before the view goes away to
        // keep it from running without a view.
        searchDisposable?.dispose()
        super.onDestroyView()
    }
}
