/*
 * Shows a user's profile page: header details, follow and share actions, and a two-page pager of
 * dynamics and treasure items under a collapsing app bar. initViews reads userId and tag from the
 * arguments, sizes the status bar views, then setupListeners wires the controls and starts the
 * first loadUserInfo. Each successful load hands the MineIndexResp to bindUserInfo, which caches
 * it in mineIndex and compares its userId with the signed-in user to set isSelf and pick the own
 * or other layout. The child fragments report paging state back through the listener overrides.
 * The fragment stores that state per page in dynamicRefreshable and treasureRefreshable and uses
 * it to switch load-more on the shared refreshLayout.
 */
package com.rendator.android.modules.user

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.github.zackratos.ultimatebar.UltimateBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.rendator.android.R
import com.rendator.android.gif.GlideImageEngine
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.home.GuidePopupHelper
import com.rendator.android.modules.myhome.FollowAwardDialog
import com.rendator.android.modules.myhome.view.TradeEvaluationView
import com.rendator.android.modules.support.share.ShareDialog
import com.rendator.android.netdata.user.MineIndexResp
import com.rendator.android.network.api2.SCommonModel
import com.rendator.android.network.req.FollowedReq
import com.rendator.android.network.req.ShareReq
import com.rendator.android.common2.ThrowableUtil
import com.rendator.common.basic.util.BarUtil
import com.rendator.common.basic.util.Logger
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.AppUtils
import com.rendator.common.utils.SPUtils
import com.rendator.common.utils.ScreenUtils
import com.rendator.common.utils.ToastUtils
import com.rendator.common.view.dialog.DialogManager
import com.rendator.common.view.dialog.DialogPlus
import com.rendator.common.view.dialog.DialogPlusHolder
import com.rendator.support.constants.BaseApiConstant
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import kotlinx.android.synthetic.main.fragment_user_main.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource

import java.util.ArrayList
import java.util.HashMap

/***
 * 个人主页
 */
class UserProfileFragment : BaseFragment2(), UserDynamicFragment.OnFeedActionListener,
    UserTopicsFragment.TopicsListener, TopicMoreDialog.ShareListener2 {

    /**
     * Read from the arguments in initViews, then replaced by the userId of each loaded
     * MineIndexResp; an empty value makes loadUserInfo finish the host activity.
     */
    private var userId: String? = null

    /**
     * Holds the fans reward guide popup that bindUserInfo creates when tag is 1 and the response
     * asks for the bubble.
     */
    private var fansBubblePopup: PopupWindow? = null

    /**
     * Assigned by newInstance directly on the instance rather than through the bundle, and cleared
     * in onDestroy; every use goes through ?. so a null callback is skipped.
     */
    private var callback: Callback? = null
    /**
     * True while the app bar is collapsed past the 110dp threshold; showOtherProfile reads it so a
     * reload keeps the collapsed-state follow and share buttons.
     */
    private var topFollowVisible = false

    /**
     * Built on first access with the userId known at that moment, then reused as page 0 by the
     * adapter, by pull-to-refresh and by load-more.
     */
    private val allDynamicFragment: UserDynamicFragment by lazy {
        UserDynamicFragment.newInstance(userId).apply {
            setOnFeedActionListener(this@UserProfileFragment)
        }
    }
    /**
     * Built on first access and reused as page 1 by the adapter, by pull-to-refresh, by load-more
     * and by onMoreClicked.
     */
    private val treasureFragment: UserTopicsFragment by lazy {
        UserTopicsFragment.newInstance(userId).apply {
            setTopicsListener(this@UserProfileFragment)
        }
    }
    /**
     * Built only on the first successful evaluationCount response after a llDegree click; later
     * clicks reuse it.
     */
    private var evaluationDialog: DialogPlusHolder? = null

    companion object {
        /**
         * Request code given to Matisse; onActivityResult uploads the chosen image only for this
         * code together with RESULT_OK.
         */
        private const val REQ_SELECT_IMG = 1
        /**
         * Equals the literal 1001 used when opening the user info page, so a cancelled result from
         * that page reloads the profile.
         */
        private const val REQ_USER_INFO = 1001

        /**
         * tag defaults to 1, the only value for which bindUserInfo may show the fans bubble.
         */
        fun newInstance(userId: String?, callback: Callback, tag: Int = 1) =
            UserProfileFragment().apply {
                val b = Bundle()
                b.putString("userId", userId)
                b.putInt("tag", tag)
                this.arguments = b
                this.callback = callback
            }
    }

    override fun initViews() {
        userId = arguments?.getString("userId")
        // A missing bundle or missing key both give 1.
        tag = arguments?.getInt("tag", 1) ?: 1
        adjustStatusBarHeight()

        setupListeners()
    }

    /**
     * Turns on the immersive bar, sets viewStateBar to the status bar height and shrinks
     * viewCollapsing by the same amount; for example, a 200px collapsing view with a 60px status
     * bar becomes 140px.
     */
    fun adjustStatusBarHeight() {
        activity?.let {
            UltimateBar.with(it)
                .create()
                .immersionBar()
        }
        val statusH = BarUtil.getStatusBarHeight()
        viewStateBar.apply {
            val lp = viewStateBar.layoutParams
            lp.height = statusH
            layoutParams = lp
        }
        viewCollapsing.apply {
            val lp = viewCollapsing.layoutParams
            lp.height = lp.height - statusH
            layoutParams = lp
        }
    }

    fun setupListeners() {
        // Without a host activity no listener is wired and the first loadUserInfo never runs.
        val hostActivity = activity ?: return
        ivSetup.setOnClickListener {
            // Request code 1001 is the value onActivityResult checks as REQ_USER_INFO.
            ARouterAgent.build("/app/user_info")
                .withString("userId", userId)
                .navigation(hostActivity, 1001)
            StatAgent.logEvent(
                "app_ucenter",
                BundleBuilder.newBuilder().put("view", "编辑").build()
            )
        }
        ivAvatar.setOnClickListener {
            ARouterAgent.build("/app/scale_image")
                .withStringArrayList("images", ArrayList<String>().apply {
                    // Before the first load mineIndex is null, so the viewer receives an empty
                    // image list.
                    mineIndex?.userAvatar?.let { this.add(it) }
                })
                .withString("type", "scale")
                .navigation()
        }
        tvCopy.setOnClickListener {
            AppUtils.copyText(hostActivity, userId)
            ToastUtils.showShort("已复制到粘贴板")
        }
        ivBack.setOnClickListener {
            this.callback?.onBackClicked()
        }
        tvTopFollow.setOnClickListener {
            toggleFollow()
        }
        tvFollow.setOnClickListener {
            toggleFollow()
        }
        ivShare.setOnClickListener {
            shareProfile()
        }
        ivCamera.setOnClickListener {
            // The picker opens only when the permission is granted. Only a thrown error reaches
            // PermissionErrorConsumer, which drops it.
            RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe({ granted ->
                    if (!granted) return@subscribe
                    // Allows a single image; the choice comes back to onActivityResult under
                    // REQ_SELECT_IMG.
                    Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .maxSelectable(1)
                        .showSingleMediaType(true)
                        .countable(true)
                        .restrictOrientation(-1)
                        .thumbnailScale(0.85f)
                        .imageEngine(GlideImageEngine())
                        .forResult(REQ_SELECT_IMG)
                }, PermissionErrorConsumer)
                .let { disposables.add(it) }
        }
        ivMenu.setOnClickListener {
            TopicMoreDialog.newInstance(userId)
                .show(childFragmentManager, "report")
        }
        tvChat.setOnClickListener(TrackClickListener)
        llFollowing.setOnClickListener {
            // The own profile opens /app/follow_theme_user; other profiles open follow_list with
            // type 1, while the follower row uses 2 and the recent visitor row uses 0.
            if (isSelf) {
                ARouterAgent.build("/app/follow_theme_user")
                    .withString("userId", userId)
                    .navigation()
            } else {
                ARouterAgent.build("/app/follow_list")
                    .withString("userId", userId)
                    .withInt("type", 1)
                    .navigation()
            }
            StatAgent.logEvent(
                "app_ucenter",
                BundleBuilder.newBuilder().put("view", "我关注的人").build()
            )
        }
        llFollower.setOnClickListener {
            ARouterAgent.build("/app/follow_list")
                .withString("userId", userId)
                .withInt("type", 2)
                .navigation()
            StatAgent.logEvent(
                "app_ucenter",
                BundleBuilder.newBuilder().put("view", "关注我的人").build()
            )
        }
        llDegree.setOnClickListener {
            // A null userId is sent as an empty string.
            SCommonModel.evaluationCount(userId ?: "")
                .subscribe({
                    // The holder's createDialog captures the data of the response that built it;
                    // later clicks only call showLoading on the existing holder.
                    if (evaluationDialog == null) {
                        evaluationDialog = object : DialogPlusHolder(hostActivity) {
                            override fun createDialog(activity: Activity?): DialogPlus {
                                // With a null activity the content view stays null, so setData and
                                // the close listener are skipped.
                                val view = if (activity != null) {
                                    TradeEvaluationView(activity)
                                } else {
                                    null
                                }
                                view?.setData(it)
                                view?.setOnCloseClickListener {
                                    // The close button on the content view routes through
                                    // hideLoading on this same holder.
                                    evaluationDialog?.hideLoading()
                                }
                                return DialogManager.newBuilder(activity)
                                    .setContentView(view)
                                    .setOverlayBackgroundResource(R.color.tt_titlebar_background_dark)
                                    .setBackgroundResource(R.color.transparent)
                                    .create()
                            }
                        }
                    }
                    evaluationDialog?.showLoading()
                }, {
                    hostActivity.let { ctx ->
                        Toast.makeText(ctx, ThrowableUtil.getMessage(it), Toast.LENGTH_SHORT)
                            .show()
                    }
                })
                .let { disposables.add(it) }
        }
        llMedal.setOnClickListener {
            // For the own profile pv is empty and the URL ends in /medalWall; for user 42 it ends
            // in /medalWall?userId=42.
            val pv = if (DataCenter.getUserId() == userId) "" else "?userId=$userId"
            ARouterAgent.build("/app/webview_index")
                .withString("url", BaseApiConstant.HOST_WEB_URL + "/medalWall${pv}")
                .navigation()
            StatAgent.logEvent(
                "app_user_center",
                BundleBuilder.newBuilder().put("medal", "我的勋章墙").build()
            )
        }
        llRecentVisitor.setOnClickListener {
            ARouterAgent.build("/app/follow_list")
                .withString("userId", userId)
                .withInt("type", 0)
                .navigation()
        }
        tvAbstract.setOnClickListener {
            // The own profile opens the editor with the same 1001 code as ivSetup; if mineIndex is
            // still null, the dialog gets null fields and a false KOL flag.
            if (isSelf) {
                ARouterAgent.build("/app/user_info")
                    .withString("userId", userId)
                    .navigation(hostActivity, 1001)
            } else {
                IntroduceDialog.newInstance(
                    mineIndex?.userAvatar,
                    mineIndex?.userName,
                    mineIndex?.userProfile,
                    mineIndex?.isKol ?: false
                )
                    .show(fragmentManager, "introduce")
            }
        }
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                Logger.d("UserMainActivity", "verticalOffset = $verticalOffset")
                // The offset callback can arrive after the fragment is detached, and
                // requireActivity would throw then.
                if (!this@UserProfileFragment.isAdded) {
                    return
                }
                // verticalOffset falls below 0 as the bar collapses; at density 3, dip(110) is
                // 330px, so an offset of -400 shows the compact top avatar and name.
                if (verticalOffset < -this@UserProfileFragment.requireActivity().dip(110)) {
                    ivTopAvatar.visibility = View.VISIBLE
                    tvTopName.visibility = View.VISIBLE

                    topFollowVisible = true
                    // Only other users' profiles swap the menu for the share and follow buttons;
                    // showSelfProfile fixes those buttons for the own profile.
                    if (!isSelf) {
                        ivMenu.visibility = View.GONE
                        ivShare.visibility = View.VISIBLE
                        tvTopFollow.visibility = View.VISIBLE
                    }
                } else {
                    ivTopAvatar.visibility = View.GONE
                    tvTopName.visibility = View.GONE

                    topFollowVisible = false
                    if (!isSelf) {
                        ivMenu.visibility = View.VISIBLE
                        ivShare.visibility = View.GONE
                        tvTopFollow.visibility = View.GONE
                    }
                }
            }
        })
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                // Reloads the header and restarts both pages, whichever page is showing.
                loadUserInfo()

                allDynamicFragment.loadFirstPage()
                treasureFragment.refresh()
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(layout: RefreshLayout) {
                // Load-more goes only to the visible page: page 0 fetches its next page, page 1
                // calls reloadByMode.
                when (viewPager.currentItem) {
                    0 -> allDynamicFragment.loadNextPage()
                    1 -> treasureFragment.reloadByMode()
                }
            }
        })

        val pagerAdapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            // Returns the lazily built fields, so the pager shows the same instances that refresh
            // and load-more call; the else branch is not reached while getCount is 2.
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    0 -> allDynamicFragment
                    1 -> treasureFragment
                    else -> treasureFragment
                }
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return when (position) {
                    0 -> "全部动态"
                    1 -> "宝贝"
                    else -> super.getPageTitle(position)
                }

            }

            override fun getCount() = 2
        }
        viewPager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(viewPager)
        // setupWithViewPager creates one tab per page, and each tab then gets the common custom
        // view with its page title.
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            tab?.setCustomView(R.layout.common_tab_view)
            tab?.customView?.findViewById<TextView>(R.id.titleText)?.text = pagerAdapter.getPageTitle(i)

        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.titleText)?.apply {
                    setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                }
                tab?.customView?.findViewById<View>(R.id.cursor)?.apply {
                    visibility = View.VISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.titleText)?.apply {
                    setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                }
                tab?.customView?.findViewById<View>(R.id.cursor)?.apply {
                    visibility = View.GONE
                }
            }

        })

        // Tab 0 is already selected when the listener is added, so its bold title and cursor are
        // set here rather than in onTabSelected.
        tabLayout.getTabAt(0)?.customView?.findViewById<TextView>(R.id.titleText)?.apply {
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        }
        tabLayout.getTabAt(0)?.customView?.findViewById<View>(R.id.cursor)?.apply {
            visibility = View.VISIBLE
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Re-applies the load-more state last reported by the page that is now shown.
                refreshLayout.setEnableLoadMore(
                        when (position) {
                            0 -> dynamicRefreshable
                            1 -> treasureRefreshable
                            else -> true
                        }
                )
            }

        })
        // notifyLoadStart makes loadUserInfo call onLoadStarted; it only does so on this first
        // load.
        loadUserInfo(true)
    }

    override fun onLoadFinished() {
        // Ends the pending load-more on the shared refreshLayout when a child reports its page
        // load is done.
        refreshLayout.finishLoadMore()
    }

    override fun onLoadComplete() {
        refreshLayout.finishLoadMore()
    }

    override fun onShareClicked() {
        // Reuses the same share flow as the ivShare button.
        shareProfile()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_main
    }

    override fun loadData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are split by resultCode first: RESULT_OK handles only the image pick and
        // RESULT_CANCELED only the user info page; other pairs do nothing.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    REQ_SELECT_IMG -> {
                        val selected = Matisse.obtainPathResult(data)
                        // An empty selection returns without uploading anything.
                        if (selected.isEmpty()) {
                            return
                        }

                        // Only the first path is uploaded; UploadMapper turns the upload result
                        // into the background update, after which the header reloads, and upload
                        // errors are dropped by UploadErrorConsumer.
                        selected[0]
                            .let { path ->
                                SCommonModel.uploadFile(path, "jpg")
                                    .flatMap(UploadMapper)
                                    .subscribe({
                                        loadUserInfo()
                                    }, UploadErrorConsumer)
                                    .let { disposables.add(it) }
                            }
                    }
                }
            }
            Activity.RESULT_CANCELED -> {
                when (requestCode) {
                    REQ_USER_INFO -> loadUserInfo()
                }
            }
        }
    }


    /**
     * onUserInfoLoaded runs on each successful load, onBackClicked comes from ivBack, and
     * onLoadStarted runs only for the initial load.
     */
    interface Callback {
        fun onUserInfoLoaded()
        fun onBackClicked()
        fun onLoadStarted()
    }

    /**
     * Last has-more value reported by each page; both start true, so load-more stays on until a
     * page reports otherwise.
     */
    private var dynamicRefreshable = true
    private var treasureRefreshable = true

    override fun onHasMore(m: Boolean) {
        // Stored even while page 1 is visible, and applied later by onPageSelected or by
        // loadUserInfo.
        dynamicRefreshable = m
        when (viewPager.currentItem) {
            0 -> refreshLayout.setEnableLoadMore(m)
        }
    }

    override fun onMoreClicked() {
        // Switches the pager to the treasure page and passes 1 to updateItem.
        viewPager.setCurrentItem(1)
        treasureFragment.updateItem(1)
    }

    override fun setHasNextPage(hasNext: Boolean) {
        treasureRefreshable = hasNext
        when (viewPager.currentItem) {
            1 -> refreshLayout.setEnableLoadMore(hasNext)
        }
    }

    private fun loadUserInfo(notifyLoadStart: Boolean = false) {
        // TextUtils.isEmpty also covers null, so the userId!! below cannot throw.
        if (TextUtils.isEmpty(userId)) {
            this.activity?.finish()
            return
        }
        // The fourth lambda is RxJava's onSubscribe, so onLoadStarted fires when the request
        // starts, not when it finishes.
        SCommonModel.mineIndex(userId!!)
            .subscribe({
                // The host is notified before the data is bound to the views.
                callback?.onUserInfoLoaded()
                // Adopts the server's userId for the requests that follow.
                userId = it.userId
                bindUserInfo(it)
                // After each successful load, the visible page's stored load-more flag is applied
                // again.
                refreshLayout.setEnableLoadMore(
                        when (viewPager.currentItem) {
                            0 -> dynamicRefreshable
                            1 -> treasureRefreshable
                            else -> true
                        }
                )
            }, {
                activity?.let { act ->
                    Toast.makeText(act, ThrowableUtil.getMessage(it), Toast.LENGTH_SHORT)
                        .show()
                }
                // Both the error and the completion paths end the pull-to-refresh indicator.
                refreshLayout.finishRefresh()
            }, {
                refreshLayout.finishRefresh()
            }, {
                if (notifyLoadStart) {
                    callback?.onLoadStarted()
                }
            })
            .let { disposables.add(it) }
    }

    private var mineIndex: MineIndexResp? = null
    private var isSelf = false
    private var followStatus = 0
    private var tag = 1

    private fun bindUserInfo(bean: MineIndexResp) {
        // Cached first, because updateFollowButton reads mineIndex.promoteFollowed and the click
        // handlers read the avatar and profile from it.
        mineIndex = bean

        // showSelfProfile and showOtherProfile set isSelf, which the fans bubble below and the
        // click handlers read.
        if (bean.userId == DataCenter.getUserId()) {
            showSelfProfile(bean)
        } else {
            showOtherProfile(bean)
        }

        GlideApp.with(this)
            .load(bean.userBackgroundImg)
            .placeholder(R.drawable.bg_user_main)
            .error(R.drawable.bg_user_main)
            .into(viewBg)

        // A null avatar is passed as an empty string together with the default avatar name.
        ivTopAvatar.loadAvatarImg(bean.userAvatar ?: "", "default_user_avatar")
        ivAvatar.loadAvatarImg(bean.userAvatar ?: "", "default_user_avatar")
        if (bean.isKol) {
            ivTopAvatar.loadIcon(null, "ic_vip")
            ivAvatar.loadIcon(null, "ic_vip")
        } else {
            ivTopAvatar.showIcon(false)
            ivAvatar.showIcon(false)
        }
        tvTopName.text = bean.userName
        tvName.text = bean.userName
        // The icon is hidden at level 0 or below; levels 1 to 4 get their own icon, and any other
        // level uses ic_level_0.
        ivLevel.visibility = if (bean.userLevel > 0) View.VISIBLE else View.GONE
        ivLevel.imageResource = when (bean.userLevel) {
            1 -> R.drawable.ic_level_1
            2 -> R.drawable.ic_level_2
            3 -> R.drawable.ic_level_3
            4 -> R.drawable.ic_level_4
            else -> R.drawable.ic_level_0
        }
        tvCertification.visibility = if (bean.isOfficial) View.VISIBLE else View.GONE
        setGenderIcon(bean)
        updateFollowButton(bean.followStatus)
        tvCity.text = bean.userCity
        // Placeholder text, replaced below when badgesData.count is above 0; otherwise the medal
        // row is hidden.
        tvMedal.text = "勋章8"
        tvId.text = "ID:" + bean.userId

        val userInfo = DataCenter.getUserInfo()
        // Only admins see the ID and its copy button.
        if (userInfo.isIsAdmin) {
            tvId.visibility = View.VISIBLE
            tvCopy.visibility = View.VISIBLE
        } else {
            tvId.visibility = View.GONE
            tvCopy.visibility = View.GONE
        }

        tvFollowersCount.text = bean.followerCount
        tvFollowingCount.text = bean.followCount
        // A negative degree shows the no-rating text; 0 and above show the number itself.
        if (bean.evaluationDegree < 0) {
            tvDegree.text = "暂无"
        } else {
            tvDegree.text = "${bean.evaluationDegree}"
        }

        if (bean.badgesData.count > 0) {
            llMedal.visibility = View.VISIBLE
            tvMedal.text = "勋章${bean.badgesData.count}"
        } else {
            llMedal.visibility = View.GONE
        }

        if (TextUtils.isEmpty(bean.lastVisitTimeText)) {
            tvLastTime.visibility = View.GONE
        } else {
            tvLastTime.visibility = View.VISIBLE
            tvLastTime.text = "${bean.lastVisitTimeText}来过"
        }

        // Anchored to the follower row and kept in fansBubblePopup; the isSelf passed here was set
        // just above by showSelfProfile or showOtherProfile.
        if (tag == 1 && bean.showFansBubble) {
            fansBubblePopup = GuidePopupHelper.createRewardGuide(
                llFollower,
                isSelf,
                FansRewardClickListener
            )
        }
    }

    private fun showSelfProfile(bean: MineIndexResp) {
        isSelf = true
        tvTopFollow.visibility = View.GONE
        ivMenu.visibility = View.GONE
        ivSetup.visibility = View.VISIBLE
        ivCamera.visibility = View.VISIBLE
        ivShare.visibility = View.VISIBLE
        llOtherButton.visibility = View.GONE
        // A non-empty list shows the viewer count and the first viewer's avatar; an empty list
        // hides the row.
        if (bean.viewers.isEmpty()) {
            llRecentVisitor.visibility = View.GONE
        } else {
            llRecentVisitor.visibility = View.VISIBLE
            tvVisitorCount.text = bean.viewers.size.toString()
            ivVisitorAvatar.loadAvatarImg(
                bean.viewers[0].userAvatar ?: "",
                "default_user_avatar"
            )
        }
        // An empty profile shows a prompt inviting the user to introduce themselves.
        if (TextUtils.isEmpty(bean.userProfile)) {
            tvAbstract.text = "说点什么让大家更快认识你~"
        } else {
            tvAbstract.text = bean.userProfile
        }
    }

    private fun showOtherProfile(bean: MineIndexResp) {
        isSelf = false
        ivSetup.visibility = View.GONE
        ivSetup.visibility = View.GONE
        ivCamera.visibility = View.GONE
        llOtherButton.visibility = View.VISIBLE
        llRecentVisitor.visibility = View.GONE

        // The offset listener only updates these buttons when the offset changes, so a reload
        // copies its last saved state here.
        if (topFollowVisible) {
            tvTopFollow.visibility = View.VISIBLE
            ivShare.visibility = View.VISIBLE
        } else {
            tvTopFollow.visibility = View.GONE
            ivShare.visibility = View.GONE
        }
        // Unlike the own profile, an empty profile text is shown as it is, with no prompt.
        tvAbstract.text = bean.userProfile
    }

    private fun setGenderIcon(bean: MineIndexResp) {
        // 1 shows the male icon, 2 shows the female icon, and any other value hides the icon.
        when (bean.userGender) {
            1 -> {
                ivSex.visibility = View.VISIBLE
                ivSex.imageResource = R.drawable.ic_sex_man
                ivSex.setBackgroundResource(R.drawable.shape_bg_half_4a90e2_full)
            }
            2 -> {
                ivSex.visibility = View.VISIBLE
                ivSex.imageResource = R.drawable.ic_sex_woman
                ivSex.setBackgroundResource(R.drawable.shape_bg_half_ff4961_full)
            }
            else -> {
                ivSex.visibility = View.GONE
            }
        }
    }

    // 1 已关注
    private fun updateFollowButton(status: Int) {
        // Stored so that toggleFollow knows whether to send a follow or an unfollow.
        followStatus = status
        if (status == 1) {
            tvTopFollow.text = "已关注"
            tvTopFollow.setBackgroundResource(R.drawable.shape_bg_30_white_full)
            tvFollow.text = "已关注"
            llFollow.setBackgroundResource(R.drawable.shape_bg_30_white_full)
            followLabel.visibility = View.GONE
        } else {
            tvTopFollow.text = "关注"
            tvTopFollow.setBackgroundResource(R.drawable.shape_bg_tv_36d867_full)
            llFollow.setBackgroundResource(R.drawable.shape_bg_tv_36d867_full)
            // The gift label and text show only while the profile still promotes following;
            // toggleFollow clears that flag after any follow response.
            if (mineIndex?.promoteFollowed == true) {
                followLabel.visibility = View.VISIBLE
                tvFollow.text = "关注有礼"
            } else {
                followLabel.visibility = View.GONE
                tvFollow.text = "关注"
            }
        }
    }


    private fun toggleFollow() {
        // Sends -1 when currently followed (status 1) and 1 otherwise, so each tap flips the
        // state.
        SCommonModel.followedUser(FollowedReq(userId, if (followStatus == 1) -1 else 1))
            .subscribe({ resp ->
                mineIndex?.let { index ->
                    if (index.promoteFollowed && 1 == resp.status) {
                        // showed is true only when the stored value equals the string "true".
                        val showed = SPUtils.getInstance("flutter")
                            .getString("hidePromoteFollowed") == "true"
                        // The dialog appears when the flag is not set and popularizeTimes is at
                        // most 5; a value of 6, or a set flag, falls back to the inline popup
                        // under llFollow.
                        if (!showed && resp.popularizeTimes <= 5) {
                            FollowAwardDialog.newInstance(
                                resp.redPoint, userId ?: "", resp.redPointExchangeCashPath
                            ).show(fragmentManager, "award")
                        } else {
                            showFollowAward(llFollow, resp.redPointExchangeCashPath, resp.redPoint)
                        }
                    }
                    // Cleared after every successful response, so the reward is offered once per
                    // loaded profile and the button rendered next has no gift label.
                    index.promoteFollowed = false
                }
                // Runs after promoteFollowed is cleared, so an unfollowed state shows the plain
                // follow text.
                updateFollowButton(resp.status)
                if (!TextUtils.isEmpty(resp.respText)) {
                    activity?.let { act ->
                        Toast.makeText(act, resp.respText, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }, {
                activity?.let { act ->
                    Toast.makeText(act, ThrowableUtil.getMessage(it), Toast.LENGTH_SHORT)
                        .show()
                }
            })
            .let { disposables.add(it) }
    }

    private fun showFollowAward(anchor: View, path: String, redPoint: Int) {
        val hostActivity = activity ?: return
        val popup = PopupWindow(
            LayoutInflater.from(hostActivity).inflate(R.layout.pop_follow_award, null),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Positioning waits for anchor.post so the anchor is laid out and its height and screen
        // location are set.
        anchor.post {
            popup.contentView.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )
            val measuredWidth = popup.contentView.measuredWidth
            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            // The popup is right-aligned 7dp from the screen edge and 4dp below the anchor; at
            // density 3 on a 1080px screen with a 300px popup, x is 1080 - 21 - 300 = 759.
            popup.showAtLocation(
                anchor,
                Gravity.NO_GRAVITY,
                ScreenUtils.getScreenWidth() - requireActivity().dip(7) - measuredWidth,
                location[1] + anchor.height + requireActivity().dip(4)
            )

            popup.contentView.findViewById<TextView>(R.id.pop_follow_award_content_text).text =
                String.format("恭喜获得%d朵小金花", redPoint)
            // The popup dismisses itself after 3 seconds; a tap dismisses it at once and opens the
            // reward path.
            popup.contentView.postDelayed({
                popup.dismiss()
            }, 3000)
            popup.contentView.setOnClickListener {
                popup.dismiss()
                ARouterAgent.navigateByPathCode(path)
            }
        }
    }

    private fun shareProfile() {
        // The same map goes to getShareInfo and to ShareDialog, both with share type 501.
        val map = HashMap<String, String>().apply {
            put("userId", userId ?: "")
        }

        SCommonModel.getShareInfo(ShareReq("501", map))
            .subscribe({
                ShareDialog.newInstance("501", map, it)
                    .show(fragmentManager, "share")
            }, {
                activity?.let { act ->
                    Toast.makeText(act, ThrowableUtil.getMessage(it), Toast.LENGTH_SHORT)
                        .show()
                }
            })
            .let { disposables.add(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the host reference; every caller uses ?., so calls made after this are skipped.
        callback = null
    }

}
