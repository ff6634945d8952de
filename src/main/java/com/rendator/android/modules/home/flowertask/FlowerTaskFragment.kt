/*
 * Drives a sign-in and flower-collecting screen. loadData fetches one FlowerSignResp and stores it
 * in signResp, and renderSignData spreads it over the sign-day row, four task slots, credit
 * counters, water items, notice switch and banner pager. The task and game handlers read signResp
 * at tap time and fall back to login until it is loaded. Up to three water views float on screen
 * at a time; collecting one calls takeWater, animates it away, updates the counters through the
 * shadow texts and flowerCountRunnable, and refills its spot from remainingWaters. EventBus login
 * and logout events reload or reset the screen, and waterViews and waterAnimators are torn down
 * whenever the water area is rebuilt or the view is destroyed.
 */
package com.rendator.android.modules.home.flowertask

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.SwitchCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.rendator.android.R
import com.rendator.android.modules.base.dialog.ContentDialogFragment
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.home.adapter.TaskBannerPagerAdapter
import com.rendator.android.netdata.flower.Credit
import com.rendator.android.netdata.flower.FlowerSignResp
import com.rendator.android.netdata.flower.TakeWaterResp
import com.rendator.android.netdata.flower.Task
import com.rendator.android.netdata.flower.Water
import com.rendator.android.netdata.flower.signFlower
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.FlowerModel
import com.rendator.android.network.api2.SCommonModel
import com.rendator.android.network.req.SetNoticeStatusReq
import com.rendator.android.ui.CircleImageView
import com.rendator.android.ui.viewpager.FixedViewPager
import com.rendator.common.basic.util.Utils
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.EventBusUtils
import com.rendator.common.utils.xutils.StatusBarUtil
import com.rendator.support.constants.BaseApiConstant
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.eventbus.event.SetSignedIn
import com.rendator.support.thirdparty.eventbus.event.UserLoginEvent
import com.rendator.support.thirdparty.eventbus.event.UserLogoutEvent
import com.rendator.support.utils.SupportActivityUtils

import java.util.Random

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor

class FlowerTaskFragment : BaseFragment2() {

    companion object {
    }

    override fun getLayoutId(): Int = R.layout.fragment_flower_task

    /**
     * Last waterIndex response. It is null until the first load and again after logout, and the
     * task, game and rules handlers read it at tap time.
     */
    private var signResp: FlowerSignResp? = null
    /**
     * Kept as a field so the close and lottery buttons inside the dialog content can dismiss the
     * dialog they belong to.
     */
    private var successDialog: ContentDialogFragment? = null

    override fun initViews() {
        activity?.let {
            // The status bar height is the receiver of run, so inside this block `this` is that
            // Int. It is added to the top brief container's top margin and passed to
            // SignBgHeightRunnable.
            StatusBarUtil.getStatusBarHeight(it).run {
                requireView().findViewById<ImageView>(R.id.sign_bg_image)?.post(
                    SignBgHeightRunnable(this, this@FlowerTaskFragment)
                )
                requireView().findViewById<LinearLayout>(R.id.top_brief_container).let { container ->
                    val param = container.layoutParams as RelativeLayout.LayoutParams
                    param.topMargin += this
                    container.layoutParams = param
                }
            }
            // The avatar is loaded here for the first paint and again in renderCredit after each
            // load; it falls back to the default drawable when logged out.
            if (DataCenter.isLogin()) {
                GlideApp.with(it)
                    .load(DataCenter.getUserInfo().avatar)
                    .into(requireView().findViewById<CircleImageView>(R.id.mIvAvatar))
            } else {
                GlideApp.with(it).load(R.drawable.common_default_user_avatar).into(requireView().findViewById<CircleImageView>(R.id.mIvAvatar))
            }
        }

        requireView().findViewById<TextView>(R.id.flower_record_text).setOnClickListener(FlowerRecordClickListener)
        requireView().findViewById<CircleImageView>(R.id.mIvAvatar).setOnClickListener(UserHomeClickListener)

        // Only user toggles reach the server. Code that sets isChecked disables the switch first,
        // and this listener skips the call while the switch is disabled.
        requireView().findViewById<SwitchCompat>(R.id.watering_switcher).setOnCheckedChangeListener { buttonView, isChecked ->  
            if (buttonView.isEnabled) {
                setNoticeStatus(if (isChecked) 1 else 0)
            }
        }
        requireView().findViewById<TextView>(R.id.active_rule_text).setOnClickListener {
            buildRuleDialog()
        }
        requireView().findViewById<TextView>(R.id.mate_assist_text).setOnClickListener {
            Toast.makeText(requireActivity(), "好友助力", Toast.LENGTH_SHORT).show()
        }

        // The friend assist entry is hidden right after its click handler is set, so the handler
        // cannot run while the entry stays GONE.
        requireView().findViewById<TextView>(R.id.mate_assist_text).visibility = View.GONE

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        // Pull to refresh reruns loadData, which ends the refresh on success, on failure and on
        // the logged-out path alike.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { loadData() }


        requireView().findViewById<ImageView>(R.id.mIvRedPacket).setOnClickListener(RedPacketClickListener)


        // Task one is tied to the daily sign. With data loaded and isSign == 1 it routes to a
        // fixed page, otherwise it shows a toast; with no data or no login it opens login. The
        // stat event is logged in every case.
        requireView().findViewById<LinearLayout>(R.id.task1).setOnClickListener {
            if (signResp != null && DataCenter.isLogin()) {
                if (signResp?.isSign == 1) {
                    ARouterAgent.navigateByPathCode("/pages/mine/receive/index?code=513")
                } else {
                    Toast.makeText(requireActivity(), "您今天还没签到～", Toast.LENGTH_SHORT).show()
                }
            } else {
                SupportActivityUtils.startLoginActivity()
            }
            StatAgent.logEvent("c_sign_in", BundleBuilder.newBuilder().put("flower_task", "签到分享").build())        }
        // Tasks two to four read entries 1 to 3 of signResp.task, in the order renderTasks binds
        // them; a tap on a slot with no entry is ignored.
        requireView().findViewById<LinearLayout>(R.id.task2).setOnClickListener {
            if (DataCenter.isLogin() && signResp != null) {
                if ((signResp?.task?.size ?: 0) <= 1) return@setOnClickListener
                ARouterAgent.navigateByPathCode(signResp?.task!![1].path)
                StatAgent.logEvent("c_sign_in", BundleBuilder.newBuilder().put("flower_task", signResp?.task!![1].title).build())
            } else {
                SupportActivityUtils.startLoginActivity()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.task3).setOnClickListener {
            if (DataCenter.isLogin() && signResp != null) {
                if ((signResp?.task?.size ?: 0) <= 2) return@setOnClickListener
                ARouterAgent.navigateByPathCode(signResp?.task!![2].path)
                StatAgent.logEvent("c_sign_in", BundleBuilder.newBuilder().put("flower_task", signResp?.task!![2].title).build())

            } else {
                SupportActivityUtils.startLoginActivity()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.task4).setOnClickListener {
            if (DataCenter.isLogin() && signResp != null) {
                if ((signResp?.task?.size ?: 0) <= 3) return@setOnClickListener
                ARouterAgent.navigateByPathCode(signResp?.task!![3].path)
                StatAgent.logEvent("c_sign_in", BundleBuilder.newBuilder().put("flower_task", signResp?.task!![3].title).build())
            } else {
                SupportActivityUtils.startLoginActivity()
            }
        }
        requireView().findViewById<TextView>(R.id.review_more_task).setOnClickListener(TaskCenterClickListener)
        // Routes to banners_url from the last response. The stat event is logged whether or not
        // the user is sent to login.
        requireView().findViewById<TextView>(R.id.review_more_games).setOnClickListener {
            if (DataCenter.isLogin() && signResp != null) {
                ARouterAgent.navigateByPathCode(signResp?.banners_url)
            } else {
                SupportActivityUtils.startLoginActivity()
            }
            StatAgent.logEvent("c_sign_in", BundleBuilder.newBuilder().put("click_button", "游戏广场").build())

        }


        // The game pager gets an adapter with a null list before any data arrives; renderSignData
        // replaces it with the response banners.
        setupGamePager(null)
    }

    /**
     * Only logged-in users fetch. Each successful response replaces signResp wholesale and
     * rerenders every section.
     */
    override fun loadData() {
        if (DataCenter.isLogin()){
            val disposable = SCommonModel.waterIndex()
                .subscribe({
                    signResp = it
                    renderSignData()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                }, {
                    Toast.makeText(requireActivity(), it.message ?: "网络错误", Toast.LENGTH_SHORT).show()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                })
            disposables?.add(disposable)
        }else{
            // The refresh is finished before login opens so the spinner does not keep running on
            // this screen.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            SupportActivityUtils.startLoginActivity()
        }

    }

    /**
     * Set when the response asks for the guide while the fragment is not visible. onResume then
     * shows the guide once and clears the flag.
     */
    private var pendingGuide = false
    /**
     * Every section reads only from signResp, so a null signResp renders nothing and leaves the
     * screen as it was.
     */
    private fun renderSignData() {
        signResp?.let {
            //签到信息
            updateSignState(it.sign, it.isSign)
            //任务列表
            renderTasks(it.task)
            //签到积分
            renderCredit((it.credit))

            //签到奖励
            it.signFlower?.let { flower ->
                renderSignFlowers(flower)
            }
            //浇水任务
            remainingWaters.clear()
            // The queue must hold every water before renderWaterList runs. renderWaterList removes
            // the ones it shows, and the rest stay queued for refills.
            remainingWaters.addAll((it.water))
            renderWaterList(it.water)
            // guide == 1 requests the guide popup. It is shown now if the fragment is visible;
            // otherwise it waits for onResume.
            if (it.guide == 1) {
                if (isVisible) {
                    showGuideDialog()
                } else {
                    pendingGuide = true
                }
            }

            //推送设定
            requireView().findViewById<SwitchCompat>(R.id.watering_switcher).isEnabled = false
            // The server's noticeStatus is written while the switch is disabled, so the listener
            // in initViews does not send it back; 1 means checked.
            requireView().findViewById<SwitchCompat>(R.id.watering_switcher).isChecked = it.noticeStatus == 1
            requireView().findViewById<SwitchCompat>(R.id.watering_switcher).isEnabled = true

            setupGamePager(it.banners)
        }
    }

    /**
     * A deferred guide is shown only if the user is still logged in. If the user is logged out,
     * pendingGuide stays set.
     */
    override fun onResume() {
        super.onResume()
        if (pendingGuide && isVisible && DataCenter.isLogin()) {
            pendingGuide = false
            showGuideDialog()
        }
    }

    /**
     * sign is the number of day cells lit up, and status == 1 picks the bloomed background. For
     * sign = 3, days 1-3 are enabled with a white hook icon and white text, and days 4-6 are
     * disabled with a flower icon and charcoal text. Values above 6 light all six cells; zero or
     * less lights none.
     */
    private fun updateSignState(sign: Int, status: Int) {
        if (status == 1) {
            requireView().findViewById<ImageView>(R.id.sign_bg_image).setImageResource(R.drawable.flower_task_bg_status_bloomed)
        } else {
            requireView().findViewById<ImageView>(R.id.sign_bg_image).setImageResource(R.drawable.flower_task_bg_status_unbloom)
        }
        for (c in 1..6) {
            if (c <= sign) {
                // Day cells sit at every third child of days_container, with day c at index (c -
                // 1) * 3: day 1 at 0, day 6 at 15. renderSignFlowers uses the same spacing.
                requireView().findViewById<LinearLayout>(R.id.days_container).getChildAt((c - 1) * 3)
                    .findViewById<TextView>(R.id.day_message).let { v ->
                        v.isEnabled = true
                        // setCompoundDrawables draws nothing unless bounds are set, so the
                        // drawable is first sized to its own minimum width and height.
                        val heart = (activity?.let { ContextCompat.getDrawable(it, R.drawable.white_hook) })?.apply { setBounds(0, 0, minimumWidth, minimumHeight) }
                        v.setCompoundDrawables(null, null, null, heart)
                        v.textColor = Color.WHITE
                    }
            } else {
                requireView().findViewById<LinearLayout>(R.id.days_container).getChildAt((c - 1) * 3).findViewById<TextView>(R.id.day_message).let { v ->
                    v.isEnabled = false
                    val heart = (activity?.let { ContextCompat.getDrawable(it, R.drawable.brand_topic_flower) })?.apply { setBounds(0, 0, minimumWidth, minimumHeight) }
                    v.setCompoundDrawables(null, null, null, heart)
                    activity?.let {
                        v.textColor = ContextCompat.getColor(it, R.color.colorCharcoal)
                    }
                }
            }
        }

    }
    //规则
    private fun buildRuleDialog() {
        // Shows the activity rules in a focusable bottom popup, with the screen dimmed to half
        // alpha until the popup is dismissed.
        val content = LayoutInflater.from(activity).inflate(R.layout.group_buy_terms_dialog, null)
        PopupWindow(content, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true).run {
            content.findViewById<View>(R.id.confirm).setOnClickListener(RulesDismissListener(this))
            content.findViewById<TextView>(R.id.title).text = "活动规则"
            // The rule text takes the first two day rewards from signFlower. When no response or
            // signFlower is loaded, both default to 5.
            content.findViewById<TextView>(R.id.content)
                .text = String.format(getString(R.string.flower_task_rule_text), signResp?.signFlower?.one ?: 5, signResp?.signFlower?.two ?: 5)
            content.findViewById<TextView>(R.id.footer_text).text = getString(R.string.flower_task_rule_explain)
            animationStyle = R.style.create_video_PopupWindow_anim_style
            showAtLocation(
                view,
                Gravity.BOTTOM, 0, 0
            )
            isOutsideTouchable = false
            isFocusable = true
            // The half-alpha dim is undone by the dismiss listener below, whichever way the popup
            // closes.
            Utils.backgroundAlpha(0.5f, activity)
            setOnDismissListener {
                Utils.backgroundAlpha(1f, activity)
            }
        }

    }


    //引导
    private fun showGuideDialog() {
        // Shows a full-screen guide image over the activity's decor view and dims the background.
        // Tapping the image closes the popup and restores the alpha.
        val inflater = LayoutInflater.from(activity)
        val content = inflater.inflate(
                R.layout.popwindow_flower_task_guide,
                null
        )
        PopupWindow(content, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT).run {
            showAtLocation(activity?.window?.decorView, Gravity.NO_GRAVITY, 0, 0)
            animationStyle = R.style.create_video_PopupWindow_anim_style
            Utils.backgroundAlpha(0.5f, activity)
            val guideImage = content.findViewById<ImageView>(R.id.guide_image)
            activity?.let {
                GlideApp.with(it).load(R.drawable.flower_task_guide).into(guideImage)
            }
            guideImage.setOnClickListener(GuideDismissListener(this))
            setOnDismissListener {
                Utils.backgroundAlpha(1f, activity)
            }
        }

    }

    /**
     * Binds tasks to the four task slots in list order. Entries past the fourth are skipped, and
     * slots beyond the list keep whatever they showed before.
     */
    private fun renderTasks(data: List<Task>?) {
        val taskItemList = arrayOf<LinearLayout?>(
            requireView().findViewById(R.id.task1),
            requireView().findViewById(R.id.task2),
            requireView().findViewById(R.id.task3),
            requireView().findViewById(R.id.task4)
        )
        var offset = 0
        data?.forEach {
            // return@forEach skips only this entry, so the loop still walks the rest of the list
            // without binding any of it.
            if (offset > 3) {
                return@forEach
            }
            val target = taskItemList[offset]
            bindTaskItem(target!!, it)
            offset++
        }
    }

    /**
     * Each task slot must have an ImageView followed by two TextViews as its first three children,
     * or the casts throw. A null task sets the title and message text to null.
     */
    private fun bindTaskItem(group: ViewGroup, task: Task?) {
        val icon = group.getChildAt(0) as ImageView
        val title = group.getChildAt(1) as TextView
        val message = group.getChildAt(2) as TextView
        activity?.let {
            GlideApp.with(it).load(task?.icon).into(icon)
        }
        title.text = task?.title
        message.text = task?.desc
    }


    /**
     * A new adapter is created on each call, so the pager is rebuilt rather than updated.
     */
    private fun setupGamePager(list: List<Task>?) {
        activity?.let {
            val pagerAdapter = TaskBannerPagerAdapter(list, it)
            requireView().findViewById<FixedViewPager>(R.id.game_pager).adapter = pagerAdapter
        }


    }


    /**
     * Water views currently added to scroll_content, kept so that renderWaterList and logout can
     * remove them.
     */
    private val waterViews = ArrayList<View>()
    /**
     * Float animators of the shown water views. They are cancelled when the water area is rebuilt,
     * after a collect, on logout and in onDestroyView.
     */
    private val waterAnimators = ArrayList<ObjectAnimator>()
    /**
     * Slots drawn by pickRandomSlot since the last renderWaterList; each value is 0, 1 or 2.
     */
    private val usedPositions = arrayListOf<Int>()
    /**
     * Waters not yet on screen, in response order. Each successful collect moves the head of the
     * queue into the freed spot.
     */
    private val remainingWaters by lazy { ArrayList<Water>() }


    /**
     * A rebuild first removes the previous views and cancels their animators, so a refresh does
     * not stack duplicates. For a list of five, waters 0-2 are shown at spots 0-2, and waters 3
     * and 4 stay in remainingWaters.
     */
    private fun renderWaterList(list: List<Water>) {
        usedPositions.clear()

        waterViews.forEach {
            requireView().findViewById<RelativeLayout>(R.id.scroll_content).removeView(it)
        }
        waterViews.clear()
        waterAnimators.forEach { it.cancel() }
        waterAnimators.clear()

        // An empty list leaves the area blank. remainingWaters is then empty as well, because it
        // was filled from the same list.
        if (list.isEmpty())
            return

        // at most three water items are shown at once
        for ((index, water) in list.withIndex()) {
            pickRandomSlot().also {
                addWaterViewAt(water, index)
                remainingWaters.remove(water)
            }
            if (index == 2) {
                break
            }
        }
    }

    /**
     * position picks one of three fixed spots, 0 to 2; any other value keeps the inflated margins.
     */
    private fun addWaterViewAt(water: Water, position: Int) {
        // Inflating with the parent but without attaching yields RelativeLayout.LayoutParams,
        // which the cast below relies on.
        val container = LayoutInflater.from(activity).inflate(R.layout.waiting_collect_flower_container, requireView().findViewById(R.id.scroll_content), false)
        container.findViewById<TextView>(R.id.tile_text).text = "${water.desc} + ${water.num}朵"

        // The expiry label shows when water.expire / 3600 is below 24. For example, 7200 gives 2
        // and shows the label, while 90000 gives 25 and hides it.
        if (water.expire / 3600 < 24) {
            container.findViewById<TextView>(R.id.invalid_text).visibility = View.VISIBLE
        } else {
            container.findViewById<TextView>(R.id.invalid_text).visibility = View.GONE
        }

        // Read once here and captured by the click handler for the collect animation.
        val windowWidth = Utils.getWindowWidth(activity)
        container.layoutParams = (container.layoutParams as RelativeLayout.LayoutParams)
            .apply {
                // Spot 0 sits 30dp from the left and 170dp down. Spot 1 sits 100dp from the left
                // and 100dp down. Spot 2 sits 100dp from the right edge and 100dp down through
                // ALIGN_PARENT_END.
                when (position) {
                    0 -> {
                        leftMargin = requireActivity().dip(30)
                        topMargin = requireActivity().dip(170)
                    }
                    1 -> {
                        leftMargin = requireActivity().dip(100)
                        topMargin = requireActivity().dip(100)
                    }
                    2 -> {
                        rightMargin = requireActivity().dip(100)
                        topMargin = requireActivity().dip(100)
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                    }
                }

            }

        requireView().findViewById<RelativeLayout>(R.id.scroll_content).addView(container)



        waterViews.add(container)
        container.setOnClickListener {
            // The view is disabled during the request so repeated taps cannot collect the same
            // water twice. It is re-enabled when the request returns, whether it succeeds or
            // fails.
            it.isEnabled = false
            val disposable = SCommonModel.takeWater(water.code)
                .subscribe({ takeWaterResp ->

                    animateWaterCollect(it, windowWidth)
                    // Stops this view's float so it does not fight the collect animation, and
                    // drops the animator from waterAnimators.
                    waterAnimators.filter { a -> a.target === it }.forEach { a -> a.cancel(); waterAnimators.remove(a) }
                    it.isEnabled = true

                    // The counters are updated from the server's creditAdd, not from water.num.
                    applyTakeWaterResp(takeWaterResp)
                    StatAgent.logEvent("c_sign_in", BundleBuilder.newBuilder().put("water_flower_type", water.desc).build())
                    // Code 43 additionally posts SetSignedIn(true) on the default EventBus.
                    if (water.code == 43) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(SetSignedIn(true))
                    }
                    // The freed spot is refilled at the same position with the head of the queue.
                    // With an empty queue the spot stays empty.
                    if (remainingWaters.isNotEmpty()) {
                        addWaterViewAt(remainingWaters[0], position)
                        remainingWaters.remove(remainingWaters[0])
                    }
                }, { error ->
                    it.isEnabled = true
                    Toast.makeText(requireActivity(), error.message ?: "网络错误", Toast.LENGTH_SHORT).show()
                })
            disposables?.add(disposable)
        }
        // Bobs the view between +20 and -20 pixels of translationY every 2 s, reversing direction
        // each cycle, for 1000 repeats unless cancelled.
        ObjectAnimator.ofFloat(
            container, "translationY", container.translationY + 20, 0F, container.translationY - 20f
        ).apply {
            duration = 2000
            repeatCount = 1000
            repeatMode = ObjectAnimator.REVERSE
            start()
            waterAnimators.add(this)
        }


    }

    /**
     * The visible count texts must hold plain integers, since they are parsed with toInt. With
     * today at 10 and creditAdd 5, today_count_shadow becomes 15, and flowerCountRunnable then
     * scrolls it into view.
     */
    private fun applyTakeWaterResp(takeWaterResp: TakeWaterResp) {
        requireView().findViewById<TextView>(R.id.today_count_shadow).text = requireView().findViewById<TextView>(R.id.today_count_text).text.toString().toInt()
            .plus(takeWaterResp.creditAdd).toString()
        requireView().findViewById<TextView>(R.id.total_count_shadow).text = requireView().findViewById<TextView>(R.id.total_count_text).text.toString().toInt()
            .plus(takeWaterResp.creditAdd).toString()
        view?.post(flowerCountRunnable)
        // A non-null sign in the response marks this collect as the day's sign-in.
        takeWaterResp.sign?.apply {
            applySignReward(takeWaterResp)
        }
    }

    private fun applySignReward(takeWaterResp: TakeWaterResp) {

        // The displayed sign days grow by one, up to six; with sign = 6 the row is left unchanged.
        if ((signResp?.sign ?: 0) < 6) {
            updateSignState((signResp?.sign ?: 0) + 1, 1)
        }
        // Setting isSign lets the task one handler route instead of showing its not-signed toast,
        // without waiting for a reload.
        signResp?.isSign = 1
        showSignSuccessDialog(takeWaterResp)
        requireView().findViewById<ImageView>(R.id.sign_bg_image).setImageResource(R.drawable.flower_task_bg_status_bloomed)
    }

    /**
     * The lottery button dismisses the dialog and routes to a lottery web page under
     * BaseApiConstant.HOST_WEB_URL, using a code=701 path.
     */
    private fun showSignSuccessDialog(takeWaterResp: TakeWaterResp?) {
        val content = LayoutInflater.from(activity as Context).inflate(R.layout.dialog_sing_in_success, null, false)
        successDialog = ContentDialogFragment().setContentView(content)
            .setThemeRes(0)
        successDialog?.show(fragmentManager, "success")
        content.findViewById<View>(R.id.close).setOnClickListener {
            successDialog?.dismissAllowingStateLoss()
        }
        // With a sign reward the text states creditAdd; otherwise it shows a share prompt.
        val message = if (takeWaterResp?.sign != null) {
            "获得${takeWaterResp.creditAdd}朵红花"
        } else {
            "分享给好友赚红花"
        }
        content.findViewById<TextView>(R.id.reward_text).text = message
        content.findViewById<TextView>(R.id.tv_lottery_btn).setOnClickListener {
            successDialog?.dismiss()
            ARouterAgent.navigateByPathCode("?code=701&url=${BaseApiConstant.HOST_WEB_URL}/activity/flower-lottery")
        }

    }

    /**
     * Flies the view toward the window's horizontal centre and a fixed screen y while shrinking it
     * to 80%, over 500 ms. With windowWidth 1080, a view at x 100 that is 200 wide moves 540 - 100
     * - 100 = 340 pixels right.
     */
    private fun animateWaterCollect(waterView: View, windowWidth: Int) {
        val position = IntArray(2)
        waterView.getLocationOnScreen(position)
        val translateAnimation =
            TranslateAnimation(
                0F, (windowWidth / 2 - position[0] - waterView.width / 2).toFloat(),
                0F, (536 - position[1] - waterView.height / 2).toFloat()
            )
        val animation = ScaleAnimation(
            1F, 0.8f, 1F, 0.8f
        )
        // false lets each child keep its own interpolator, so only the translation decelerates.
        // The 500 ms duration set on the set applies to both children.
        val animationSet = AnimationSet(false)
        animationSet.duration = 500
        // The listener disables the view when the animation starts and hides it when it ends, so
        // the collected item vanishes once the flight finishes.
        animationSet.setAnimationListener(TakeWaterAnimListener(waterView))
        animationSet.addAnimation(translateAnimation.apply { interpolator = DecelerateInterpolator() })
        animationSet.addAnimation(animation)
        waterView.startAnimation(animationSet)
    }

    /**
     * Draws 0, 1 or 2 and redraws while the draw is already in usedPositions, then records it, so
     * the draws between two clears are distinct.
     */
    private fun pickRandomSlot(): Int {
        val rand = Random()
        val n = rand.nextInt(3)
        if (usedPositions.contains(n)) {
            return pickRandomSlot()
        } else {
            usedPositions.add(n)
        }
        return n
    }

    /**
     * The totals go into the shadow texts first. flowerCountRunnable, posted 200 ms later, scrolls
     * the visible texts and copies the shadow values into them.
     */
    private fun renderCredit(credit: Credit) {
        requireView().findViewById<TextView>(R.id.today_count_shadow).text = credit.today.toString()
        requireView().findViewById<TextView>(R.id.total_count_shadow).text = credit.total.toString()
        activity?.let { it ->

            if (DataCenter.isLogin()) {
                GlideApp.with(it)
                    .load(DataCenter.getUserInfo().avatar)
                    .into(requireView().findViewById<CircleImageView>(R.id.mIvAvatar))
            } else {
                GlideApp.with(it)
                    .load(R.drawable.common_default_user_avatar)
                    .into(requireView().findViewById<CircleImageView>(R.id.mIvAvatar))
            }
        }
        view?.postDelayed(flowerCountRunnable, 200)
    }


    /**
     * Writes the six day rewards into the same day cells that updateSignState decorates: reward
     * one into child 0, reward six into child 15. Each cell's day_index is set to its 1-based day.
     */
    private fun renderSignFlowers(flower: signFlower) {
        val items = ArrayList<Int>().apply {
            add(flower.one)
            add(flower.two)
            add(flower.three)
            add(flower.four)
            add(flower.five)
            add(flower.six)
        }
        val daysContainer = requireView().findViewById<LinearLayout>(R.id.days_container)
        items.forEachIndexed { index, reward ->
            daysContainer.getChildAt(index * 3).findViewById<TextView>(R.id.day_message).text = "+$reward"
            daysContainer.getChildAt(index * 3).findViewById<TextView>(R.id.day_index).text = "${index + 1}天"
        }
    }


    // scrolls the count texts up step by step until the shadow values are shown
    private val flowerCountRunnable by lazy {
        object : Runnable {
            /**
             * Shared by every post of the runnable. It counts the pixels scrolled in the current
             * roll and resets to 0 when a roll finishes.
             */
            private var offset = 0

            override fun run() {
                // Stops reposting once the activity is gone or finishing.
                if (activity == null || activity?.isFinishing == true) return

                val todayParams = view?.findViewById<TextView>(R.id.today_count_text)?.layoutParams as? RelativeLayout.LayoutParams
                val totalParams = view?.findViewById<TextView>(R.id.total_count_text)?.layoutParams as? RelativeLayout.LayoutParams
                // Each step pulls both count texts up 2 pixels and reposts after 20 ms until the
                // scroll equals today_count_text's height. Then the shadow values are copied in
                // and the margins reset. A 40-pixel text takes 20 steps, about 400 ms.
                if (offset >= view?.findViewById<TextView>(R.id.today_count_text)?.height ?: 0) {
                    view?.findViewById<TextView>(R.id.today_count_text)?.text = view?.findViewById<TextView>(R.id.today_count_shadow)?.text
                    todayParams?.topMargin =0
                    view?.findViewById<TextView>(R.id.today_count_text)?.layoutParams = todayParams
                    view?.findViewById<TextView>(R.id.total_count_text)?.text = requireView().findViewById<TextView>(R.id.total_count_shadow).text
                    totalParams?.topMargin =0
                    view?.findViewById<TextView>(R.id.total_count_text)?.layoutParams = totalParams
                    offset = 0
                } else {
                    todayParams?.apply { topMargin -= 2 }
                    view?.findViewById<TextView>(R.id.today_count_text)?.layoutParams = todayParams
                    totalParams?.apply { topMargin -= 2 }
                    view?.findViewById<TextView>(R.id.total_count_text)?.layoutParams = totalParams
                    offset += 2
                    view?.postDelayed(this, 20)
                }
            }
        }
    }

    /**
     * state is 1 to enable the reminder and 0 to disable it.
     */
    private fun setNoticeStatus(state: Int) {
        // The switch is disabled while the request runs, which also blocks new toggles through the
        // checked listener.
        requireView().findViewById<SwitchCompat>(R.id.watering_switcher).isEnabled = false
        val disposable = FlowerModel.setNoticeStatus(SetNoticeStatusReq(state, 1))
            .subscribe({
                // The success toast appears only when enabling.
                if (requireView().findViewById<SwitchCompat>(R.id.watering_switcher).isChecked){
                    Toast.makeText(requireActivity(), "开启提醒成功..", Toast.LENGTH_SHORT).show()
                }
                requireView().findViewById<SwitchCompat>(R.id.watering_switcher).isEnabled = true
            }, object : ErrorConsumer() {
                override fun onMessage(msg: String) {
                    Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
                    // On failure the switch is flipped back while it is still disabled, so the
                    // listener ignores the change and the switch returns to its previous state.
                    requireView().findViewById<SwitchCompat>(R.id.watering_switcher).isChecked = requireView().findViewById<SwitchCompat>(R.id.watering_switcher).isChecked.not()
                    requireView().findViewById<SwitchCompat>(R.id.watering_switcher).isEnabled = true
                }
            })
        disposables?.add(disposable)
    }


    /**
     * Registration here is paired with unregistering in onDestroy, following the fragment's own
     * lifecycle rather than its view's.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    /**
     * A login reloads all data, which also replaces the default avatar.
     */
    @Subscribe
     fun login(event: UserLoginEvent) {
        loadData()
    }

    /**
     * Resets the screen to the logged-out state. The background returns to unbloomed, the counters
     * to 0, signResp is dropped so the handlers fall back to login, and the water views and
     * animators are removed.
     */
    @Subscribe
    fun logout(event: UserLogoutEvent) {
        requireView().findViewById<ImageView>(R.id.sign_bg_image).setImageResource(R.drawable.flower_task_bg_status_unbloom)
        requireView().findViewById<TextView>(R.id.today_count_text).text = "0"
        requireView().findViewById<TextView>(R.id.total_count_text).text = "0"

        GlideApp.with(this).load(R.drawable.default_user_avatar).into(requireView().findViewById<CircleImageView>(R.id.mIvAvatar))
        signResp = null
        waterViews.forEach {
            requireView().findViewById<RelativeLayout>(R.id.scroll_content).removeView(it)
        }
        updateSignState(0, 0)
        waterViews.clear()
        waterAnimators.forEach { it.cancel() }
        waterAnimators.clear()
    }

    /**
     * Animators are cancelled before the view goes away so none keep animating detached water
     * views; the lists are rebuilt on the next render.
     */
    override fun onDestroyView() {
        waterAnimators.forEach { it.cancel() }
        waterAnimators.clear()
        waterViews.clear()
        super.onDestroyView()
    }
}
