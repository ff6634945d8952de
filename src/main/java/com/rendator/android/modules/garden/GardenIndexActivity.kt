/*
 * Shows a topic page, routed at "/app/theme_detail", for the autowired id. initData fetches a
 * ThemePage, passes its header to onHeaderLoaded to fill the banner, title, follow and notice
 * controls and description, and then calls renderPage, which builds the tab fragments once.
 * setViewsValue wires the scroll effects and sends pull-to-refresh to the current fragment. State
 * is shared through currentHeader and fragments: renderPage reads currentHeader.parentType, so the
 * header must be applied first. Every Rx subscription is added to disposables.
 */
package com.rendator.android.modules.garden

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.github.zackratos.ultimatebar.UltimateBar
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.garden.discovery.GardenFeedFragment
import com.rendator.android.modules.garden.discovery.OtherTopicsFragment
import com.rendator.android.modules.garden.discovery.SubDiscoveryFragment
import com.rendator.android.modules.support.share.ShareDialog
import com.rendator.android.netdata.theme.Header
import com.rendator.android.netdata.theme.ThemePage
import com.rendator.android.network.ToastConsumer
import com.rendator.android.network.api2.SCommonModel
import com.rendator.android.network.req.FollowHashtagReq
import com.rendator.android.network.req.ShareReq
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import com.rendator.common.basic.util.Utils
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.xutils.StatusBarUtil
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.utils.SupportActivityUtils

import kotlinx.android.synthetic.main.activity_garden_detail.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.lines

@Route(path = "/app/theme_detail")
class GardenIndexActivity:BaseActivity(), GardenFeedFragment.HeaderListener {

    /**
     * Latest header; null until the first load. renderPage reads its parentType, and share and
     * publish read it too.
     */
    private var currentHeader:Header? = null
    private var adapter:GardenPagerAdapter? = null
    /**
     * Whether the description is shown in full; it survives header reloads, so a re-render keeps
     * the user's choice.
     */
    private var descExpanded:Boolean = false
    private var giverTakerMode:Boolean = false
    /**
     * Current status-bar style, kept so the offset listener reapplies the immersion bar only when
     * the 30px threshold is crossed, not on every offset callback.
     */
    private var navBarDark:Boolean = false
    /**
     * Makes the commodity view stat fire once per activity instance, even though onHeaderLoaded
     * runs again on every reload.
     */
    private var statLogged:Boolean = false
    /**
     * Pager pages, filled once by renderPage; each index matches a view_pager position and a tab
     * title.
     */
    private val fragments:ArrayList<BaseFragment2> = ArrayList()
    /**
     * Request code used to open the garden manager screen; a RESULT_OK result with this code
     * triggers a refresh in onActivityResult.
     */
    private val requestCode = 1000
    /**
     * Tab title size for the selected tab in pixels; onPageScrolled interpolates between this and
     * minTextSize.
     */
    private val maxTextSize by lazy {
        Utils.sp2px(this, 21f)
    }
    private val minTextSize by lazy {
        Utils.sp2px(this, 14f)
    }
    private val minMargin by lazy {
        Utils.dip2px(this, 27f)
    }
    private val tabTextWidth by lazy {
        Utils.dip2px(this, 70f)
    }


    /**
     * Topic id injected by ARouter from the "id" extra; every request and fragment uses it.
     */
    @JvmField @Autowired(name = "id")
    var id:Int = 0


    /**
     * Requested starting tab. It is sent to getThemeList and, in renderPage, clamped to the last
     * page.
     */
    @JvmField @Autowired(name = "tabIndex")
    var tabIndex:Int = 0


    /**
     * The loading indicator is shown only before the first header arrives; later calls refresh the
     * page quietly.
     */
    override fun initData() {
        if (currentHeader == null) {
            startLoading()
        }
        // This also runs on pull-to-refresh when OtherTopicsFragment is current; renderPage then
        // returns early, so only the header is refreshed.
        val disposable = SCommonModel
                .getThemeList(id.toString(), 1, 1, tabIndex)
                .subscribe(
                        { page ->
                            val header = page.header
                            if (header != null) {
                                // The header is applied before renderPage because renderPage
                                // chooses the tab set from currentHeader.parentType. With no
                                // header yet, the else branch gives four tabs.
                                onHeaderLoaded(header)
                            }
                            renderPage(page)
                            refresh_layout.finishRefresh()
                            stopLoading()
                        },
                        {
                            // On failure, only the refresh and loading indicators are stopped; the
                            // existing content stays.
                            refresh_layout.finishRefresh()
                            stopLoading()
                        }
                )
        disposables.add(disposable)
    }

    override fun initTitleBar() {
        // The back button finishes the activity. The share click on actionBtn is attached later,
        // in onHeaderLoaded.
        createToolbar(R.layout.custom_translucent_toolbar, ICustomToolbarOnClick {
            when(it){
                R.id.back -> finish()
            }
        })
        toolbar?.setItemOnClick(R.id.back)
        // The title starts empty; onHeaderLoaded fills it, and its alpha is driven by the app bar
        // offset.
        toolbar?.setTitle("", R.id.title)
        toolbar!!.findViewById<ImageView>(R.id.actionBtn).visibility = View.VISIBLE
        toolbar!!.findViewById<TextView>(R.id.title).setTextColor(Color.BLACK)
        // A white back icon is used while the banner is behind the toolbar; the offset listener
        // swaps it for the dark one.
        toolbar!!.findViewById<ImageView>(R.id.back).setImageResource(R.drawable.toolbar_back_white_icon)
    }

    fun getTopicId(): Int = id

    /**
     * Null until a header has been loaded.
     */
    fun getTopicName(): String? = currentHeader?.name


    override fun setViewsValue() {
        val maxOffset =  dip(180)
        // stretch the banner while the header is pulled down
        header_view.addOnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
            val ratio = 1 + (bottom.toFloat() - top) / maxOffset
            banner_image.scaleY = ratio
            banner_image.scaleX = ratio
        }

        // Light status-bar icons to start with, to match the white toolbar icons over the banner.
        UltimateBar.with(this)
                .statusDark(false)
                .create()
                .immersionBar()
        // push the toolbar below the status bar
        toolbar!!.post {
            // Run inside post so that the toolbar has layout params. The status-bar height is
            // added to both the top padding and the height, so the toolbar content keeps its size
            // below the status bar.
            val statusBarHeight:Int = StatusBarUtil.getStatusBarHeight(this)
            toolbar!!.setPadding(
                    toolbar!!.paddingLeft,
                    toolbar!!.paddingTop + statusBarHeight,
                    toolbar!!.paddingRight,
                    toolbar!!.paddingBottom)
            val params = toolbar!!.layoutParams as RelativeLayout.LayoutParams
            params.height += statusBarHeight
            toolbar!!.layoutParams = params
        }
        // Scroll distance over which the title and the toolbar background fade in.
        val range = Utils.dip2px(this, 130f).toFloat()
        app_bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val ratio = Math.min(Math.abs(verticalOffset).toFloat(), range) / range
            toolbar!!.findViewById<TextView>(R.id.title).alpha = ratio
            toolbar!!.setBackgroundColor(fadeColor(Color.WHITE, ratio))
            Log.e("GardenIndexActivity","ratio is $ratio, vertical offset is $verticalOffset")
            // Past 30px of collapse, the status bar switches to dark icons and the back and share
            // icons turn dark. Below it, the light versions are restored.
            if (Math.abs(verticalOffset) > 30) {
                if (!navBarDark) {
                    UltimateBar.with(this)
                            .statusDark(true)
                            .create()
                            .immersionBar()
                    navBarDark = true
                    toolbar!!.findViewById<ImageView>(R.id.back).setImageResource(R.drawable.toolbar_back_icon)
                    toolbar!!.findViewById<ImageView>(R.id.actionBtn).setImageResource(R.drawable.share_black)
                }
            } else {
                if (navBarDark) {
                    UltimateBar.with(this)
                            .statusDark(false)
                            .create()
                            .immersionBar()
                    navBarDark = false
                    toolbar!!.findViewById<ImageView>(R.id.back).setImageResource(R.drawable.toolbar_back_white_icon)
                    toolbar!!.findViewById<ImageView>(R.id.actionBtn).setImageResource(R.drawable.share_white)
                }
            }
        })


        refresh_layout.setOnRefreshListener {
            // Restarts the current page from page 1. An OtherTopicsFragment page instead reloads
            // the whole activity data through initData. Nothing happens before the fragments
            // exist.
            if (fragments.isNotEmpty()) {
                val fragment = fragments[view_pager.currentItem]
                when(fragment) {
                    is GardenFeedFragment -> {
                        fragment.page = 1
                        fragment.loadData()
                    }

                    is SubDiscoveryFragment -> {
                        fragment.pageNumber = 1
                        fragment.loadData()
                    }
                    is OtherTopicsFragment -> {
                        initData()
                    }

                }
            }
        }
        // Only pull-down refresh is enabled on this layout.
        refresh_layout.setEnableLoadMore(false)
        publish_btn.setOnClickListener {
            openPublish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK return from the garden manager screen, started with this requestCode,
        // triggers the refresh listener after a 200ms delay.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            refresh_layout.autoRefresh(200)
        }
    }


    /**
     * Called by initData and also through GardenFeedFragment.HeaderListener. Each call rebinds
     * every click listener, so they capture the newest header.
     */
    override fun onHeaderLoaded(header: Header) {
        if (!statLogged){
            val args = BundleBuilder
                    .newBuilder()
                    .put("commodity_id", id.toString())
                    .put("commodity_name", header.name)
                    .put("view_type", "hashtag")
                    .build()
            StatAgent.appCommodityView(args)
            statLogged = true
        }
        refresh_layout.finishRefresh()
        currentHeader = header
        // Takes the first of a comma-separated list: "a.jpg,b.jpg" gives "a.jpg". The value is
        // null when there is no banner, and ScaleImageClickListener then ignores clicks.
        val bannerUrl = header.banner?.split(",")?.get(0)
        //top image
        GlideApp.with(this).load(bannerUrl).into(banner_image)
        banner_image.setOnClickListener(ScaleImageClickListener(bannerUrl))
        //title and desc
        topic_title.text = header.name?.let { it.removeSurrounding("#") }
        toolbar!!.findViewById<View>(R.id.title)?.let {
            (it as TextView).text = header.name?.let { name -> name.removeSurrounding("#") }
        }
        topic_relation.text = "${header.followAmount}个关注"
        // Friend info is appended only when a name is present and the count is above 0; a null
        // count counts as 0.
        if(!TextUtils.isEmpty(header.followFriendNameNewly) && (header.followFriendCount ?: 0) > 0){
            topic_relation.append(" | ${header.followFriendNameNewly} 等${header.followFriendCount}位好友已关注")
        }
        // For the topic's gardener, the manager entry is shown and the notice icon is hidden. The
        // follow container is made INVISIBLE, so it keeps its space but cannot be clicked.
        if (header.gardener?.userId == DataCenter.getUserId()){
            manager_btn.visibility = View.VISIBLE
            manager_btn.setOnClickListener {
                ARouterAgent.build("/app/garden_manager").withString("topicId",header.id).navigation(this, requestCode)
            }
            action_icon1.visibility = View.GONE
            attention_container.visibility = View.INVISIBLE
        } else{
            manager_btn.visibility = View.INVISIBLE
            attention_container.visibility = View.VISIBLE
        }
        //header panel
        GlideApp.with(this)
                .load(header.gardener?.userAvatar)
                .placeholder(R.drawable.default_user_avatar)
                .into(manager_avatar)
        manager_name.text = header.gardener?.userName
        manager_avatar.setOnClickListener(UserHomeClickListener(header))


        // A followFlag of 1 means followed; any other value, null included, shows the follow
        // button. The notice icon appears only for followers who are not the gardener.
        when(header.followFlag) {
            1 -> {
                attention_btn.text = "已关注"
                attention_container.setBackgroundResource(R.drawable.white_follow_bg)
                attention_icon.visibility = View.GONE
                attention_btn.setTextColor(ContextCompat.getColor(this, R.color.white))
                action_icon1.visibility = if (header.gardener?.userId == DataCenter.getUserId()) View.GONE else View.VISIBLE
                // A noticeFlag of 1 shows notifications as on; any other value shows them as off.
                when(header.noticeFlag){
                    1 -> action_icon1.setImageResource(R.drawable.theme_notice_on)
                    else -> action_icon1.setImageResource(R.drawable.theme_notice_off)
                }
                action_icon1.setOnClickListener(View.OnClickListener{
                    toggleNotice(header)
                })
            }
            else -> {
                action_icon1.visibility = View.GONE
                attention_btn.text = "关注"
                attention_btn.setTextColor(ContextCompat.getColor(this, R.color.white))
                attention_container.setBackgroundResource(R.drawable.shape_bg_tv_colortheme_full)
                attention_icon.visibility = View.VISIBLE
            }
        }
        attention_container.setOnClickListener {
            followTopic(header)
        }
        toolbar!!.findViewById<View>(R.id.actionBtn).setOnClickListener{
            shareGarden(header)
        }


        join_container.setOnClickListener(ThemeUserListClickListener(header))
        attention_count_text.text = "${header.joinUserCount} 人参与讨论"
        // Hidden first, so a reload without an activity banner clears one shown earlier. A click
        // with no androidUrl navigates with an empty string.
        activity_banner.visibility = View.GONE
        header.activityBanner?.picUrl?.let {
            activity_banner.visibility = View.VISIBLE
            GlideApp.with(this).load(it).into(activity_banner)
            activity_banner.setOnClickListener(View.OnClickListener {
                val androidUrl:String = header.activityBanner?.androidUrl ?: ""
                ARouterAgent.navigateByPathCode(androidUrl)
            })
        }
        // Only the first participant's avatar is loaded. With an empty list, the previous image
        // stays.
        if ((header.joinUserList?.size ?: 0) > 0) {
            Glide.with(this).load(header.joinUserList?.get(0)?.userAvatar).into(topic_holder_avatar)
        }
        when(header.introduceType){
            // Type 1 is a text-only description. The text is measured against 2 lines, and the
            // expand toggle appears only when it wraps beyond that. maxLines then follows
            // descExpanded, with 100 standing for expanded.
            1 -> {
                desc_image.visibility = View.GONE
                // A null description is measured as "", which is one line and so never shows the
                // toggle.
                exceedsLines(desc_text, 2, header.desc ?: "", this@GardenIndexActivity).let {
                    if (it) {
                        collapse_text.visibility = View.VISIBLE
                        if (descExpanded) {
                            desc_text.maxLines = 100
                        } else {
                            desc_text.maxLines = 2
                        }
                    } else {
                        collapse_text.visibility = View.GONE
                    }
                }
                desc_text.text = header.desc
                collapse_text.setOnClickListener {
                    if (descExpanded) {
                        desc_text.maxLines = 2
                        descExpanded = false
                        collapse_text.text = "展开"
                    } else {
                        descExpanded = true
                        desc_text.maxLines = 100
                        collapse_text.text = "收缩"
                    }
                }
            }
            // Type 2 shows a one-line description with an image, and clicking the text opens the
            // dynamic detail. Other introduceType values leave these views unchanged.
            2 -> {
                desc_text.lines = 1
                desc_image.visibility = View.VISIBLE
                collapse_text.visibility = View.GONE
                desc_text.text = header.desc
                desc_text.setOnClickListener(DynamicDetailClickListener(header))
            }
        }



    }

    /**
     * Builds the tabs only once: later calls return immediately, so a changed parentType on reload
     * does not rebuild them. isSelf is read from this page's header, not from currentHeader.
     */
    private fun renderPage(page:ThemePage){
        if (fragments.isNotEmpty()) {
            return
        }
        val isSelf = page.header?.gardener?.userId == DataCenter.getUserId()
        val titleList = ArrayList<String>()
        // parentType picks the tab set. 1 gives 宝贝/其他, 2 gives 热门/动态/其他, and 4 gives 热门/动态 with
        // the publish button hidden. 6 swaps the common header for the guide and gives 动态/宝贝. Any
        // other value, null included, gives all four tabs. The titles are added in the same order
        // as the fragments.
        when(currentHeader?.parentType) {
            1 -> {
                fragments.add(SubDiscoveryFragment.newInstance(2, id.toString(), this))
                fragments.add(OtherTopicsFragment.newInstance(id.toString()))
                titleList.add("宝贝")
                titleList.add("其他")
            }
            2 -> {
                fragments.add(GardenFeedFragment.newInstance(0, id.toString(), this, isSelf))
                fragments.add(GardenFeedFragment.newInstance(1, id.toString(), this, isSelf))
                fragments.add(OtherTopicsFragment.newInstance(id.toString()))
                titleList.add("热门")
                titleList.add("动态")
                titleList.add("其他")
            }
            4 -> {
                fragments.add(GardenFeedFragment.newInstance(0, id.toString(), this, isSelf))
                fragments.add(GardenFeedFragment.newInstance(1, id.toString(), this, isSelf))
                titleList.add("热门")
                titleList.add("动态")
                publish_btn.visibility = View.GONE
            }
            6 -> {
                giverTakerMode = true
                commonHeaderContainer.visibility = View.GONE
                giverTakerGuideContainer.visibility = View.VISIBLE
                fragments.add(GardenFeedFragment.newInstance(1, id.toString(), this, isSelf))
                fragments.add(SubDiscoveryFragment.newInstance(2, id.toString(), this))
                titleList.add("动态")
                titleList.add("宝贝")
            }
            else -> {
                fragments.add(GardenFeedFragment.newInstance(0, id.toString(), this, isSelf))
                fragments.add(GardenFeedFragment.newInstance(1, id.toString(), this, isSelf))
                fragments.add(SubDiscoveryFragment.newInstance(2, id.toString(), this))
                fragments.add(OtherTopicsFragment.newInstance(id.toString()))
                titleList.add("热门")
                titleList.add("动态")
                titleList.add("宝贝")
                titleList.add("其他")
            }
        }
        adapter = GardenPagerAdapter(supportFragmentManager, fragments)
        view_pager.adapter = adapter
        // With at most four pages, a limit of 3 keeps every other page alive from any position.
        view_pager.offscreenPageLimit = 3
        // Tabs are created from the adapter count. The adapter's titles are empty, so each tab
        // gets a custom view and its title from titleList at the same index.
        tabLayout.setupWithViewPager(view_pager)
        for (index in 0..(tabLayout.tabCount-1)){
            tabLayout.getTabAt(index)?.setCustomView(R.layout.common_tab_view)
            tabLayout.getTabAt(index)?.customView?.let {
               it.findViewById<TextView>(R.id.titleText)?.text = titleList.get(index)
            }
        }
        tabLayout.addOnTabSelectedListener(TabSelectedListener())
        // scale the tab titles along with the pager scroll
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            private var selectedPage:Int = 0
            private var lastScrolledPage = 0
            // position is the left page and positionOffset runs from 0 to 1. The left tab shrinks
            // from max to min while its neighbour grows from min to max. With 14sp and 21sp, an
            // offset of 0.5 puts both at 17.5sp.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                tabLayout.getTabAt(position)?.customView?.let {
                    val tv = it.findViewById<TextView>(R.id.titleText)
                    tv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, (maxTextSize - (maxTextSize - minTextSize) * positionOffset))
                }
                // On the last tab, the neighbour is the tab to its left.
                val neighbourPosition = if (position < tabLayout.tabCount-1) position+1 else position -1
                tabLayout.getTabAt(neighbourPosition)?.customView?.let {
                    val tv = it.findViewById<TextView>(R.id.titleText)
                    tv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, (minTextSize + (maxTextSize - minTextSize) * positionOffset))
                }
                // When a scroll passes over a tab, for example on a jump of several pages, that
                // tab is reset to the minimum size unless it is the selected one, so no
                // intermediate tab stays enlarged.
                if (lastScrolledPage != position && lastScrolledPage != selectedPage) {
                    tabLayout.getTabAt(lastScrolledPage)?.customView?.let {
                        val tv = it.findViewById<TextView>(R.id.titleText)
                        tv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize.toFloat())
                    }
                }
                lastScrolledPage = position
            }

            override fun onPageSelected(position: Int) {
                selectedPage = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        if (tabIndex != 0) {
            // Clamped to the last page: a tabIndex of 5 with 4 tabs selects page 3.
            view_pager.setCurrentItem(Math.min(tabIndex, (adapter?.count ?: 0) -1), true)
        }
        // The starting tab is styled here because tab 0 was already selected before
        // TabSelectedListener was registered.
        tabLayout.getTabAt(view_pager.currentItem)?.customView?.let {
            it.findViewById<TextView>(R.id.titleText)?.apply {
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }
        tabLayout.getTabAt(view_pager.currentItem)?.customView?.let {
            it.findViewById<View>(R.id.cursor)?.visibility = View.VISIBLE
        }
    }

    private fun followTopic(header: Header) {
        // Users who are not logged in are sent to login, and no request is made.
        if (!DataCenter.isLogin()){
            SupportActivityUtils.startLoginActivity()
            return
        }
        // A followed topic (1) sends flag 2; anything else sends 1. On success, a request with 1
        // sets followFlag to 1, and a request with 2 sets it to 0.
        val flag = when(header.followFlag){
            1 -> 2
            else -> 1
        }
        val disposable = SCommonModel
                .followHashtag(FollowHashtagReq(header.id?.toLong() ?: 0, DataCenter.getUserId(), flag))
                .subscribe(
                        {
                            header.followFlag = when(flag){
                                1 -> 1
                                else -> 0
                            }
                            // noticeFlag is reset to 0 after either change, so the notice icon
                            // always shows as off after a follow.
                            header.noticeFlag = 0
                            when(header.followFlag) {
                                1 -> {
                                    attention_btn.text = "已关注"
                                    attention_container.setBackgroundResource(R.drawable.white_follow_bg)
                                    attention_icon.visibility = View.GONE
                                    attention_btn.setTextColor(ContextCompat.getColor(this, R.color.white))
                                    action_icon1.visibility = View.VISIBLE
                                    when(header.noticeFlag){
                                        1 -> action_icon1.setImageResource(R.drawable.theme_notice_on)
                                        else -> action_icon1.setImageResource(R.drawable.theme_notice_off)
                                    }
                                    action_icon1.setOnClickListener(View.OnClickListener{
                                        toggleNotice(header)
                                    })
                                }
                                else -> {
                                    action_icon1.visibility = View.GONE
                                    attention_btn.text = "关注"
                                    attention_btn.setTextColor(ContextCompat.getColor(this, R.color.white))
                                    attention_container.setBackgroundResource(R.drawable.shape_bg_tv_colortheme_full)
                                    attention_icon.visibility = View.VISIBLE
                                }
                            }
                            if (header.followFlag == 1) {
                                val toast = Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT)
                                toast.show()
                            }
                        },
                        ToastConsumer()
                )
        disposables.add(disposable)
        // Logged when the request is issued, not when it succeeds, and based on header.followFlag
        // at that moment.
        StatAgent.logFollowUser(DataCenter.getUserId(), DataCenter.getUserInfo()?.userName, "花园页面", header.followFlag != 1)
    }




    private fun shareGarden(header:Header) {
        garden_detail_header.isDrawingCacheEnabled = true
        garden_detail_header.buildDrawingCache()
        val bitmap = garden_detail_header.getDrawingCache()
        Bitmap.createBitmap(garden_detail_header.drawingCache).apply {
            bitmap?.recycle()
        }
        garden_detail_header.isDrawingCacheEnabled = false
        val params = HashMap<String, String>()
        params.put("id",id.toString())
        // A null parentType becomes the string "null" through Int?.toString().
        params.put("parentType", currentHeader?.parentType.toString())
        // Sent as a 1-based tab position: the second tab gives "2".
        params.put("tabbarIndex",(view_pager.currentItem+1).toString())
        val disposable = SCommonModel
                .getShareInfo(ShareReq("305",params))
                .subscribe(
                        {
                            // The dialog opens only after share info arrives; request errors are
                            // dropped by ClearErrorConsumer.
                            ShareDialog.newInstance("305", params, it, shareTopicId = id.toString())
                                    .show(supportFragmentManager, "share")
                        },
                        ClearErrorConsumer
                )
        disposables.add(disposable)
    }

    private fun toggleNotice(header:Header){
        val disposable = SCommonModel
                .switchThemeNotice(header.id ?: "", (header.noticeFlag ?: 0) == 0)
                .subscribe(
                        {
                            // Flips the flag only after success: 0 becomes 1, 1 becomes 0, and
                            // null becomes 1.
                            header.noticeFlag = ((header.noticeFlag ?: 0) + 1) % 2
                            when(header.noticeFlag){
                                1 -> {
                                    val toast = Toast.makeText(this, "通知已开启..", Toast.LENGTH_SHORT)
                                    toast.show()
                                    action_icon1.setImageResource(R.drawable.theme_notice_on)
                                }
                                else -> {
                                    val toast = Toast.makeText(this, "通知已关闭..", Toast.LENGTH_SHORT)
                                    toast.show()
                                    action_icon1.setImageResource(R.drawable.theme_notice_off)
                                }
                            }
                        },
                        ToastConsumer()
                )
        disposables.add(disposable)
    }


    /**
     * Opens the publish screen with this topic's id and name; the name is "" before any header has
     * loaded.
     */
    private fun openPublish() {
        ARouterAgent.build("/app/publish_hashtag")
                .withInt("topic_id",id)
                .withString("hash_tag", currentHeader?.name ?: "")
                .navigation()
    }


    override fun getRequestTag(): String = "305"

    /**
     * Views are reached through the synthetic layout accessors, so there is nothing to look up
     * here.
     */
    override fun findViews() {}

    override fun getContentViewId(): Int = R.layout.activity_garden_detail


    /**
     * Serves the activity's own fragments list, so the list must not change after the adapter is
     * attached. Titles come from the tab custom views, which is why getPageTitle returns "".
     */
    class GardenPagerAdapter(fm: FragmentManager, private val items:ArrayList<BaseFragment2>): FragmentPagerAdapter(fm){

        override fun getItem(position: Int): Fragment = items[position]

        override fun getCount(): Int  = items.size

        override fun getPageTitle(position: Int): CharSequence {
            return ""
        }

    }

    /**
     * The text is laid out with the view's paint at the window width minus 40dp. It returns true
     * when the wrapped line count is above maxLines: text that wraps to 3 lines against 2 gives
     * true.
     */
    private fun exceedsLines(view:TextView, maxLines:Int, text:String, activity: Activity):Boolean {
        val textPaint = view.paint
        val width:Int = Utils.getWindowWidth(activity) - Utils.dip2px(view.context, 40f);
        val staticLayout = StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
        return staticLayout.lineCount > maxLines
    }


    /**
     * Only alpha is scaled, and RGB is kept. White with a ratio of 0.5 gets alpha round(255 × 0.5)
     * = 128.
     */
    fun fadeColor(color: Int, ratio: Float): Int {
        return Color.argb(
                Math.round(Color.alpha(color) * ratio),
                Color.red(color),
                Color.green(color),
                Color.blue(color))
    }



}
