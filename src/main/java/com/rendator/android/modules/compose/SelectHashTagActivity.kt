/*
 * Lets the user pick one hashtag, either from recommended categories shown as tabs over a
 * ViewPager or from keyword search results, and returns it to the caller under "tag_title" with
 * RESULT_OK. initData loads the recommendations for sourceType. Each edit of the search box
 * restarts a 500 ms wait on handler before searchRunnable runs the search, and applyMode decides
 * whether the search list or the tab pager is visible. Rows from HashTagAdapter and
 * TagSearchAdapter both report picks through onTagSelected, which refuses names already present in
 * selectedTags or excludedTagTitles. Tab titles grow and shrink with the page scroll offset, while
 * TabSelectionListener bolds the selected tab.
 */
package com.rendator.android.modules.compose

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.compose.adapter.TagSearchAdapter
import com.rendator.android.netdata.index.Hashtag
import com.rendator.android.netdata.index.RecommendHashTagListResp
import com.rendator.android.netdata.publish.HashTag
import com.rendator.android.network.api2.ApiRepository

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_select_hashtag.*

import org.jetbrains.anko.dip

@Route(path = "/app/publish_add_hashtag")
class SelectHashTagActivity : BaseActivity(), TagSearchAdapter.OnTagSelectedListener {
    /**
     * Set by onTextChanged before afterTextChanged runs, so the wait check and searchRunnable both
     * see the box's latest text.
     */
    private var searchKeyword: String? = null
    /**
     * Only the newest search request is kept here, so each edit can dispose it before its result
     * changes the mode or the list.
     */
    private var searchDisposable: Disposable? = null
    /**
     * Tags already chosen, from the "tag_titles_2" extra. If the extra is missing this stays null
     * and onTagSelected skips the check.
     */
    private var selectedTags: ArrayList<HashTag>? = null
    /**
     * Names from the "tag_titles" extra. If the extra is missing this stays null and is skipped
     * like selectedTags.
     */
    private var excludedTagTitles: ArrayList<String>? = null

    /**
     * Values for applyMode. Any other value leaves all visibility unchanged.
     */
    private val modeSearch = 1
    private val modeTabs = 2
    /**
     * Created during construction on the main thread, so searchRunnable is posted to and runs on
     * that thread.
     */
    private val handler = Handler()
    /**
     * Starts with an empty list and is filled later by updateTags when a search succeeds.
     */
    private val searchAdapter: TagSearchAdapter by lazy {
        TagSearchAdapter(this, ArrayList(), this)
    }

    override fun getContentViewId(): Int = R.layout.activity_select_hashtag

    override fun initTitleBar() {
        showLineTitleBar("添加话题")
    }

    override fun findViews() {

    }

    /**
     * A public JvmField so the generated injector can assign it directly. initData passes it to
     * getHashtagList.
     */
    @JvmField
    var sourceType: Int = 1
    override fun setViewsValue() {
        selectedTags = intent.getParcelableArrayListExtra<HashTag>("tag_titles_2")
        excludedTagTitles = intent.getStringArrayListExtra("tag_titles")

        searchList.layoutManager = LinearLayoutManager(this)
        searchList.adapter = searchAdapter
        searchEditor.addTextChangedListener(object : TextWatcher {
            // Each edit cancels the pending run and any request still in flight, then restarts the
            // 500 ms wait. For example, typing "a" then "b" within half a second leads to one
            // search, for "ab". An empty box returns to the tabs at once.
            override fun afterTextChanged(s: Editable?) {
                searchDisposable?.dispose()
                handler.removeCallbacks(searchRunnable)

                if (!TextUtils.isEmpty(searchKeyword)) {
                    handler.postDelayed(searchRunnable, 500)
                } else {
                    applyMode(modeTabs)
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                searchKeyword = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
        })
        cancelBtn.setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The empty text goes through the watcher, which cancels any search and switches back to
        // tab mode.
        clearIcon.setOnClickListener {
            searchEditor.setText("")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

    }

    /**
     * The request is added to the inherited disposables alongside the search requests.
     */
    override fun initData() {
        val disposable = ApiRepository.getHashtagList(sourceType).subscribe({
            renderRecommendTabs(it)
            // Tabs are shown only if the user has not typed yet, so a late response cannot hide
            // search results that are already visible.
            if (TextUtils.isEmpty(searchKeyword)) {
                applyMode(modeTabs)
            }
        }, {
            Toast.makeText(this, it.message ?: "网络错误", Toast.LENGTH_SHORT).show()
        })
        disposables.add(disposable)
    }

    /**
     * Names are compared against both lists. On a match the activity shows a toast and stays open;
     * otherwise it returns the tag and finishes.
     */
    override fun onTagSelected(hashtag: HashTag) {
        selectedTags?.apply {
            for (tag in this) {
                if (hashtag.name == tag.name) {
                    Toast.makeText(this@SelectHashTagActivity, "已经选择了这个花园哦", Toast.LENGTH_SHORT).show()
                    return
                }
            }
        }
        excludedTagTitles?.apply {
            for (title in this) {
                if (hashtag.name == title) {
                    Toast.makeText(this@SelectHashTagActivity, "已经选择了这个花园哦", Toast.LENGTH_SHORT).show()
                    return
                }
            }
        }
        val intent = Intent()
        intent.putExtra("tag_title", hashtag)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun renderRecommendTabs(data: RecommendHashTagListResp) {
        val adapter = HashTagPagerAdapter(this, data, this)
        tabLayout.apply {
            viewPager.adapter = adapter
            setupWithViewPager(viewPager)
        }

        // The tabs exist only after setupWithViewPager builds them from the adapter's page titles,
        // so their custom views can only be set here.
        for (i in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(i)?.setCustomView(R.layout.common_tab_view)
            tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.titleText)?.text = adapter.getPageTitle(i)
        }

        tabLayout.addOnTabSelectedListener(TabSelectionListener())
        viewPager.addOnPageChangeListener(object  :  ViewPager.OnPageChangeListener{

            // selectedPage holds the last page reported by onPageSelected. lastScrolledPage holds
            // the position from the previous scroll callback.
            var selectedPage = 0
            var lastScrolledPage = 0

            // Sizes are interpolated between minTextSize and maxTextSize. At density 2 these are
            // 28 and 40 px, so with positionOffset 0.25 the current tab gets 40 - 12 × 0.25 = 37
            // px and the next tab gets 28 + 3 = 31 px.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                tabLayout.getTabAt(position)?.customView?.findViewById<TextView>(R.id.titleText)?.let {
                    val size = maxTextSize - (maxTextSize - minTextSize) * positionOffset
                    it.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
                }

                val nextPage: Int
                // The last tab has no right neighbour, so its left one is used instead. The offset
                // there is 0, so that tab is set to minTextSize.
                if (position < tabLayout.tabCount - 1) {
                    nextPage = position + 1
                } else {
                    nextPage = position - 1
                }
                tabLayout.getTabAt(nextPage)?.customView?.findViewById<TextView>(R.id.titleText)?.let {
                    val size = minTextSize + (maxTextSize - minTextSize) * positionOffset
                    it.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
                }

                // When a drag moves onto a new position, the tab from the previous callback can be
                // left at a size in between. It is reset to the minimum unless it is the selected
                // page.
                if (lastScrolledPage != position && lastScrolledPage != selectedPage) {
                    tabLayout.getTabAt(lastScrolledPage)?.customView?.findViewById<TextView>(R.id.titleText)?.
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize.toFloat())
                }
                lastScrolledPage = position
            }

            override fun onPageSelected(position: Int) {
                selectedPage = position

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        // The initially current tab gets the same bold title and visible cursor that
        // TabSelectionListener.onTabSelected applies.
        tabLayout.getTabAt(viewPager.currentItem)?.customView?.apply {
            findViewById<TextView>(R.id.titleText)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            findViewById<View>(R.id.cursor)?.visibility = View.VISIBLE
        }
    }

    /**
     * Lazy so the dip conversion runs only once the activity has resources, not during
     * construction.
     */
    private val maxTextSize: Int by lazy {
        dip(20)
    }
    private val minTextSize: Int by lazy {
        dip(14)
    }

    // Searches tags for the current keyword; posted with a delay after each edit of the search box.
    private val searchRunnable = Runnable {
        // Reads the keyword when the runnable runs, not when it was posted. On success the view
        // switches to the search list before the results fill it.
        searchKeyword?.apply {
            searchDisposable = ApiRepository.searchTags(this).subscribe({
                applyMode(modeSearch)
                searchAdapter.updateTags(it)
            }, {
                Toast.makeText(this@SelectHashTagActivity, it.message ?: "网络错误", Toast.LENGTH_SHORT).show()
            })
            searchDisposable?.apply {
                disposables.add(this)
            }

        }
    }

    /**
     * Search mode shows only searchList. Tab mode shows the tab strip and the pager.
     */
    private fun applyMode(mode: Int) {
        if (mode == modeSearch) {
            searchList.visibility = View.VISIBLE
            tabLayout.visibility = View.GONE
            viewPager.visibility = View.GONE
        } else if (mode == modeTabs) {
            searchList.visibility = View.GONE
            tabLayout.visibility = View.VISIBLE
            viewPager.visibility = View.VISIBLE
        }
    }


    /**
     * One page per category in data.list, each page a new RecyclerView listing that category's
     * tags.
     */
    class HashTagPagerAdapter(private val context: Context, private val data: RecommendHashTagListResp,
    private val callback: TagSearchAdapter.OnTagSelectedListener)
        : PagerAdapter() {
        /**
         * instantiateItem returns the page view itself as its key, so a plain equality check is
         * enough.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun getCount(): Int {
            return data.list.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val recycleView = RecyclerView(context)
            recycleView.adapter = HashTagAdapter(context, data.list[position].hashtagList, callback)
            recycleView.layoutManager = LinearLayoutManager(context)

            container.addView(recycleView)
            return recycleView
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return data.list[position].name
        }

        /**
         * Only views are removed, and that matches what instantiateItem returns.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            if (obj is View){
                container.removeView(obj)
            }
        }
    }

    class HashTagAdapter(private val context: Context, val hashtagList: List<Hashtag>, val callback: TagSearchAdapter.OnTagSelectedListener)
        : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return object : RecyclerView.ViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.list_item_recommend_hash_tag, parent, false)) {
                init {
                    // The listener is attached once per holder and reads adapterPosition at click
                    // time, so it always uses the row currently bound. The tag is converted to a
                    // publish HashTag holding its id and name.
                    itemView.setOnClickListener {
                        val hashtag = hashtagList[adapterPosition]
                        callback.onTagSelected(HashTag(hashtag.id, hashtag.name))
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return hashtagList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val hashtag = hashtagList[position]
            holder.itemView.findViewById<TextView>(R.id.hashtagName).text = hashtag.name
            // For example, followAmount 12 and amount 3 give "12人关注  3人评论".
            holder.itemView.findViewById<TextView>(R.id.hashtagAbs).text = "${hashtag.followAmount}人关注  ${hashtag.amount}人评论"
        }
    }
}
