/*
 * Searches users by keyword, lists the results in a paged RecyclerView and returns the tapped user
 * to the calling activity. Typing schedules a search after a 500 ms pause, which restarts at page
 * 1, and scrolling near the end loads the next page; both go through loadUsers, which replaces or
 * appends adapter rows depending on the page. The page counter, the loading flag and the current
 * request are shared by these paths. The adapter keeps the keyword so that each row can highlight
 * the matched part of the name, and tapping a row returns that user as the result and finishes the
 * screen.
 */
package com.rendator.android.modules.support

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.netdata.search.SearchUserResp
import com.rendator.android.network.RemoteApi
import com.rendator.common.basic.util.ToastManager
import com.rendator.common.network.glide.GlideApp

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_search_user.*
import kotlinx.android.synthetic.main.list_item_suggest_user.view.*

class SearchUserActivity : BaseActivity(), TextWatcher {

    // The last text typed; loadUsers reads it when the delayed search runs and passes it to the
    // adapter for highlighting.
    private var searchKeyword: String? = null
    private var adapter: SearchUserAdapter? = null
    // The latest request; it is disposed when new text is typed, so the response of an earlier
    // search is dropped.
    private var request: Disposable? = null

    // True while a request runs; the scroll listener does not load another page while it is set.
    private var loading = false
    // The next page to request; reset to 1 for a new search and incremented after each successful
    // response.
    private var page = 1

    private val searchHandler by lazy { Handler() }

    // Posted with a delay by scheduleSearch; starting again at page 1 makes loadUsers replace the
    // list instead of appending to it.
    private val searchRunnable = Runnable {
        page = 1
        loadUsers()
    }


    // Loads the first page when the screen opens; the keyword is still null here, so an empty key
    // is sent.
    override fun initData() {
        page = 1
        loadUsers()
    }

    override fun findViews() {

    }

    override fun initTitleBar() {
        showWhiteTitleBar("搜索")

    }

    override fun getContentViewId() = R.layout.activity_search_user

    override fun setViewsValue() {

        // The activity is its own TextWatcher, so every edit reaches scheduleSearch through
        // onTextChanged.
        searchEditor.addTextChangedListener(this)

        adapter = SearchUserAdapter(this)
        recyclerView.adapter = adapter

        cancelBtn.setOnClickListener {
            finish()
        }

        clearIcon.setOnClickListener {
            // Clearing the text counts as an edit too, so it schedules a search with an empty
            // keyword.
            searchEditor.setText("")
        }

        val layoutManager = LinearLayoutManager(this)

        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(ListSpacingDecoration())
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Skipping while a page loads keeps repeated idle events from firing duplicate
                // requests.
                if (loading) {
                    return
                }

                val layoutManager = recyclerView?.layoutManager
                val linearLayoutManager = layoutManager as? LinearLayoutManager
                val itemCount = recyclerView?.adapter?.itemCount
                val lastVisibleItemPosition = linearLayoutManager?.findLastVisibleItemPosition()
                val childCount = recyclerView?.childCount
                val firstVisibleItemPosition = linearLayoutManager?.findFirstCompletelyVisibleItemPosition()

                // load the next page once scrolling stops near the end of the list
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With 20 items, the next page loads once the last visible position reaches
                    // 18. With no rows, the position is -1, which passes the first test, so the
                    // child count check stops the load.
                    if ((lastVisibleItemPosition ?: 0) >= (itemCount ?: 0) - 2
                            && (childCount ?: 0) > 0) {
                        loadUsers()
                    }
                }
            }
        })

    }

    // Debounces typing: each change cancels the pending run and the current request, then waits
    // 500 ms again, so only a 500 ms pause starts a search.
    private fun scheduleSearch(keyword: String) {
        searchKeyword = keyword
        request?.dispose()
        searchHandler.removeCallbacks(searchRunnable)
        searchHandler.postDelayed(searchRunnable, 500)
    }

    private fun loadUsers() {
        loading = true
        request = RemoteApi.ApiRepository
                .suggestPerson(key = searchKeyword?.trim() ?: "", page = page)
                .subscribe({ searchUserResp ->
                    val list = searchUserResp.list
                    // Page 1 means a new search, so the rows and the highlight keyword are
                    // replaced; later pages are appended.
                    if (page == 1) {
                        adapter?.replaceUsers(list, searchKeyword)
                    } else {
                        adapter?.appendUsers(list)
                    }

                    page ++
                    if (adapter?.itemCount == 0) {
                        emptyView.visibility = View.VISIBLE
                    } else {
                        emptyView.visibility = View.GONE
                    }

                    loading = false
                }, {
                    // On error the page is not advanced, so the next scroll to the end asks for
                    // the same page again.
                    ToastManager.showToast(this, ErrorHandler.getErrorMessage(it))
                    if (adapter?.itemCount == 0) {
                        emptyView.visibility = View.VISIBLE
                    } else {
                        emptyView.visibility = View.GONE
                    }
                    loading = false
                })

        // The request is also added to disposables, because request itself holds only the latest
        // one.
        request?.apply {
            disposables.add(this)
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    // Every text change, including clearing the field, goes to scheduleSearch; a null sequence is
    // ignored.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val text = s?.toString()
        text?.let {
            scheduleSearch(it)
        }
    }

    // Holds the result rows and the keyword they were fetched for. The activity changes them only
    // through replaceUsers and appendUsers, which send range notifications.
    class SearchUserAdapter(private val context: Context) : RecyclerView.Adapter<SearchUserViewHolder>() {

        private val users = mutableListOf<SearchUserResp.User>()
        private var keyword: String? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchUserViewHolder {
            return LayoutInflater.from(context)
                    .inflate(R.layout.list_item_suggest_user, parent, false)
                    .let { SearchUserViewHolder(it) }
        }

        override fun getItemCount(): Int = users.size

        override fun onBindViewHolder(holder: SearchUserViewHolder, position: Int) {
            holder.bind(users[position], keyword)
        }

        /**
         * The old count is notified as removed before the new rows are inserted at 0; for example,
         * 10 old and 5 new rows give a removal of 0..9, then an insertion of 0..4.
         */
        fun replaceUsers(list: List<SearchUserResp.User>, keyword: String?) {
            this.keyword = keyword
            val removedCount = users.size
            users.clear()
            notifyItemRangeRemoved(0, removedCount)

            appendUsers(list)

        }

        fun appendUsers(list: List<SearchUserResp.User>) {
            // New rows start at the old size; for example, 20 existing plus 10 new rows notify an
            // insertion of 10 items at 20.
            val position = users.size
            users.addAll(list)
            notifyItemRangeInserted(position, list.size)
        }

    }

    class SearchUserViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Resolved once per holder from the theme color resource and used for the name highlight.
         */
        private val highlightColor = ContextCompat.getColor(itemView.context, R.color.colorTheme)
        /**
         * Set in bind so that the click listener, created once in init, returns whichever user the
         * holder shows now.
         */
        private var user: SearchUserResp.User? = null

        init {
            itemView.setOnClickListener {

                val context = it.context

                // The result is set only when the row's context is an Activity; that activity then
                // finishes, and the caller gets the user under selectUser.
                val activity = context as? Activity
                activity?.run {
                    val intent = Intent().apply {
                        putExtra("selectUser", this@SearchUserViewHolder.user)
                    }
                    setResult(Activity.RESULT_OK, intent)
                }

                activity?.finish()
            }
        }

        fun bind(itemData: SearchUserResp.User, keyword: String?) {
            user = itemData
            itemView.apply {
                GlideApp
                        .with(context)
                        .load(itemData.avatar)
                        .into((civ_head))

                try {
                    // With a keyword, the first case-insensitive match of the trimmed keyword is
                    // colored; for example, " an " in "Sandbox" colors positions 1..3. No match or
                    // a blank keyword leaves the name plain, and a null keyword shows the plain
                    // name.
                    keyword?.run {
                        val spannableStringBuilder = SpannableStringBuilder(itemData.name)
                        val match = this.trim()
                        val start = itemData.name.indexOf(match, ignoreCase = true)
                        if (start >= 0 && match.isNotEmpty()) {
                            spannableStringBuilder.setSpan(ForegroundColorSpan(highlightColor),
                                    start, start + match.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }

                        tv_name.text = spannableStringBuilder
                    } ?: also { tv_name.text = itemData.name }
                }catch (t:Throwable){
                    // Any failure while building the span falls back to the plain name.
                    t.printStackTrace()
                    tv_name.text = itemData.name
                }




                // The subtitle starts with the city, and the share and thanks counts are added
                // only when above zero, with null counted as zero; for example, topics 3 and
                // thanks 0 add only the share part.
                val sb = StringBuilder(itemData.city)
                if (itemData.topics?:0 > 0) {
                    sb.append(".${itemData.topics}分享")
                }

                if (itemData.thanks?:0> 0) {
                    sb.append(".感谢${itemData.thanks}")

                }
                tv_province.text = sb.toString()
            }
        }
    }
}
