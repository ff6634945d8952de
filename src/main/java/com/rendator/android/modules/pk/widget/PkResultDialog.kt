/*
 * Shows the end-of-challenge result built from one RoomData: bindRoomData picks the outcome GIF,
 * prompt and delayed sound, fills in both players, shows the ranking text and wires up the
 * ranking, close and play-again buttons. Play-again asks ApiRepository.challengePk for a new room
 * against the non-owner player and, on success, hands the result to PkNavigator. The request
 * subscription and the lazily built loading dialog are shared with dismiss, which releases both.
 * finishOnDismiss decides whether closing or a failed retry also finishes the host activity, and
 * it is passed on to the next room. bindRoomData must be called after construction, because the
 * content view is only set in init.
 */
package com.rendator.android.modules.pk.widget

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.modules.pk.room.PkNavigator
import com.rendator.android.netdata.pk.RoomData
import com.rendator.android.netdata.pk.RoomUser
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.PkChallengeReq
import com.rendator.common.base.BaseDialog
import com.rendator.common.cleanarchitecture.AvatarView
import com.rendator.common.helper.AudioPlayHelper
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.Design
import com.rendator.common.utils.ToastUtils
import com.rendator.common.utils.WidgetUtils
import com.rendator.support.constants.BaseApiConstant
import com.rendator.support.thirdparty.arouter.ARouterAgent
import io.reactivex.disposables.Disposable

/**
 * 答题挑战-结果弹窗
 */
class PkResultDialog(private val activity: Activity) : BaseDialog(activity, R.style.defaultDialogTheme) {

    /**
     * Holds the play-again request; dismiss disposes it so a late response no longer runs its
     * callbacks on a closed dialog.
     */
    private var disposable: Disposable? = null
    /**
     * Built on the first showLoading call and reused after that; dismissLoading only cancels it.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Bound to the main looper so the delayed sound effects run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * When true, close and failed play-again also finish the activity; also forwarded to
     * PkNavigator.navigate.
     */
    var finishOnDismiss = false

    init {
        initView()
        // The dialog cannot be cancelled, so it only goes away through the close or play-again
        // buttons.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    private fun initView() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.widget_pk_result_dialog, null, false))

    }

    /**
     * Views are looked up again on each call, so calling it twice only replaces texts and
     * listeners.
     */
    fun bindRoomData(roomData: RoomData) {
        //Logo与提示语
        val logoIv = findViewById<ImageView>(R.id.widgetPkResultDialogLogoIv)
        val promptTv = findViewById<TextView>(R.id.widgetPkResultDialogPromptTv)
        // -1 is lose, 0 is tie and 1 is win; any other value leaves the logo and prompt as in the
        // layout and plays no sound.
        when (roomData.winStatus) {
            -1 -> {
                // The loss sound is posted 500 ms after the GIF load starts.
                logoIv?.let { GlideApp.with(Design.applicationContext).load(R.drawable.ic_pk_lost_gif).into(it) }
                promptTv?.text = "再来一轮你肯定赢"
                //播放音效
                handler.postDelayed({ AudioPlayHelper.playSoundEffects(context, R.raw.pk_lose) }, 500L)
            }
            // A tie plays no sound.
            0 -> {
                logoIv?.let { GlideApp.with(Design.applicationContext).load(R.drawable.ic_pk_tied_gif).into(it) }
                promptTv?.text = "再来一轮你肯定赢"
            }
            1 -> {
                logoIv?.let { GlideApp.with(Design.applicationContext).load(R.drawable.ic_pk_win_gif).into(it) }
                if (roomData.giveUpStatus == -1) //对方中途退出时
                    promptTv?.text = "对方中途退出了，你获得了额外2分奖励"
                else
                    promptTv?.text = "双手给你100个赞"
                //播放音效
                handler.postDelayed({ AudioPlayHelper.playSoundEffects(context, R.raw.pk_win) }, 500L)
            }
        }
        // A null list, or one with fewer than two users, leaves both player areas unbound; entries
        // after index 1 are ignored.
        roomData.roomUserList?.let { roomUserList ->
            //左边用户
            if (roomUserList.size >= 2) {
                val leftAvatar = findViewById<AvatarView>(R.id.widgetPkResultDialogLeftAvatar)
                val leftFlag = findViewById<ImageView>(R.id.widgetPkResultDialogLeftAvatarFlagIv)
                val leftName = findViewById<TextView>(R.id.widgetPkResultDialogLeftNameTv)
                val leftScore = findViewById<TextView>(R.id.widgetPkResultDialogLeftScoreTv)
                // A tie is passed to both players so that both flags are cleared.
                bindPlayer(roomUserList[0], leftAvatar, leftName, leftFlag, leftScore, roomData.winStatus == 0)
                //右边用户
                val rightAvatar = findViewById<AvatarView>(R.id.widgetPkResultDialogRightAvatar)
                val rightFlag = findViewById<ImageView>(R.id.widgetPkResultDialogRightAvatarFlagIv)
                val rightName = findViewById<TextView>(R.id.widgetPkResultDialogRightNameTv)
                val rightScore = findViewById<TextView>(R.id.widgetPkResultDialogRightScoreTv)
                bindPlayer(roomUserList[1], rightAvatar, rightName, rightFlag, rightScore, roomData.winStatus == 0)
            }
        }//排行
        run {
            val rankingTv = findViewById<TextView>(R.id.widgetPkResultDialogRankingTv)
            // A missing rank becomes Int.MAX_VALUE and falls into the not-ranked text; rank 1000
            // shows its number, while 1001 shows the not-yet message.
            val ranking = roomData.rank ?: Int.MAX_VALUE
            if (ranking > 1000) rankingTv?.text = "你还没挤进前1000名哦" else rankingTv?.text = "你目前全网排名第${ranking}名"
        }
        //查看排行
        run {
            val lookRankingTv = findViewById<TextView>(R.id.widgetPkResultDialogLookRankingTv)
            lookRankingTv?.setOnClickListener {
                // Opens the ranking page without dismissing this dialog.
                ARouterAgent.navigateByPathCode(BaseApiConstant.HOST_WEB_URL + "/ask-score?activeTabIndex=1")
                //积分排行榜
                StatAgent.logEvent("question_pk_endbtn", BundleBuilder.newBuilder().put("pk_id", roomData.roomNumber ?: "").put("pk_end_btn", "查看排行榜").build())
            }
        }
        //关闭
        run {
            val closeTv = findViewById<TextView>(R.id.widgetPkResultDialogCloseTv)
            closeTv?.setOnClickListener {
                // The event is still logged after dismissal, because dismiss does not stop this
                // listener.
                triggerFinish()
                //关闭
                StatAgent.logEvent("question_pk_endbtn", BundleBuilder.newBuilder().put("pk_id", roomData.roomNumber ?: "").put("pk_end_btn", "关闭").build())
            }
        }
        //再来一轮
        run {
            val againTv = findViewById<TextView>(R.id.widgetPkResultDialogAgainTv)
            againTv?.setOnClickListener {
                val owerId = roomData.userId
                // With no owner id, the tap does nothing.
                if (owerId.isNullOrEmpty()) return@setOnClickListener
                roomData.roomUserList?.let { roomUserList ->
                    if (roomUserList.size >= 2) {
                        //非房主的用户id
                        val challengedUserId = if (owerId != roomUserList[0].userId) roomUserList[0].userId
                        else roomUserList[1].userId
                        // The opponent is whichever of the first two users is not the owner: owner
                        // A with [A, B] or [B, A] gives B; if neither matches, the first user is
                        // chosen.
                        if (challengedUserId.isNullOrEmpty()) return@setOnClickListener
                        // The loading dialog can be cancelled, but cancelling it does not dispose
                        // the request.
                        showLoading(true)
                        disposable = ApiRepository
                                .challengePk(PkChallengeReq(challengedUserId))
                                .subscribe(
                                        {
                                            dismissLoading()
                                            // A null response counts as a failure: a toast is
                                            // shown and the dialog closes through triggerFinish.
                                            if (it == null) {
                                                ToastUtils.showShort("操作失败！")
                                                triggerFinish()
                                                return@subscribe
                                            }
                                            val data = it.data
                                            if (it.success == true && data != null) {
                                                // On success the new room opens with the same
                                                // finishOnDismiss value, and then this dialog is
                                                // dismissed.
                                                PkNavigator.navigate(activity, data, finishOnDismiss)
                                                this.dismiss()
                                            } else {
                                                // The server error text is shown when present,
                                                // otherwise the default message.
                                                ToastUtils.showShort(it.err?.em ?: "操作失败！")
                                                triggerFinish()
                                            }
                                        },
                                        object : ErrorConsumer() {
                                            // On network errors, only the loading dialog closes,
                                            // and the result dialog stays open so the user can
                                            // retry or close.
                                            override fun onMessage(msg: String) {
                                                dismissLoading()
                                                ToastUtils.showShort("网络出错，请稍后重试！")
                                            }
                                        }
                                )
                        //再来一轮
                        StatAgent.logEvent("question_pk_endbtn", BundleBuilder.newBuilder().put("pk_id", roomData.roomNumber ?: "").put("pk_end_btn", "再来一轮").build())
                    }
                }
            }
        }
    }

    private fun bindPlayer(
            user: RoomUser?,
            avatarView: AvatarView?,
            nameTv: TextView?,
            flagIv: ImageView?,
            scoreTv: TextView?,
            isTied: Boolean
    ) {
        // A missing avatar passes an empty URL together with the default avatar key.
        avatarView?.loadAvatarImg(user?.userMessage?.avatar ?: "", "common_default_user_avatar")
        nameTv?.text = user?.userMessage?.name ?: ""
        //胜负标识
        when {
            // A tie clears the flag; otherwise isWin true shows the win flag, and false or null
            // shows the lose flag.
            isTied -> flagIv?.setImageBitmap(null)
            user?.isWin == true -> flagIv?.setImageResource(R.drawable.ic_pk_win)
            else -> flagIv?.setImageResource(R.drawable.ic_pk_lose)
        }
        // Missing values show as 0; rightCount 3 and score 30 give "答对 3 题得 30 分".
        scoreTv?.text = "答对 ${user?.rightCount ?: 0} 题得 ${user?.score ?: 0} 分"
    }

    /**
     * Dismisses first, then finishes the activity only when finishOnDismiss is set.
     */
    private fun triggerFinish() {
        dismiss()
        if (finishOnDismiss) activity.finish()
    }

    /**
     * Every dismissal path, including the success navigation, also closes the loading dialog and
     * disposes any pending request.
     */
    override fun dismiss() {
        super.dismiss()
        dismissLoading()
        disposable?.dispose()
    }

    private fun showLoading(cancelable: Boolean) {
        // The loading dialog is created only once; with a null context it stays null and the later
        // calls do nothing.
        if (null == loadingDialog) context?.let { loadingDialog = WidgetUtils.createLoadingDialog(it) }
        loadingDialog?.setCancelable(cancelable)
        loadingDialog?.show()
    }

    private fun dismissLoading() {
        // Null-safe when loading was never shown.
        loadingDialog?.cancel()
    }

}
