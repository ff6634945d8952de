package com.rendator.android.modules.pk.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.modules.pk.room.InvitedNotifyHolder
import com.rendator.android.modules.pk.room.PkNavigator
import com.rendator.android.netdata.pk.InvitedData
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.PkJoinReq
import com.rendator.android.network.req.PkRefuseReq
import com.rendator.common.cleanarchitecture.AvatarView
import com.rendator.common.ext.textColor
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.utils.ToastUtils
import com.rendator.common.utils.WidgetUtils
import io.reactivex.disposables.Disposable

/**
 * Invitation banner with accept and refuse choices. Each completed request hides it through
 * reset(), and hiding it clears InvitedNotifyHolder.
 */
class InvitedNotifyView : FrameLayout {

    private var disposable: Disposable? = null
    private var loadingDialog: Dialog? = null
    private var data: InvitedData? = null
    var mActivity: Activity? = null


    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_invited_notify, this, true)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.view_invited_notify, this, true)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_invited_notify, this, true)
    }

    fun setContent(data: InvitedData) {
        this.data = data
        findViewById<AvatarView>(R.id.viewInvitedNotifyAvatar)?.run {
            loadAvatarImg(data.userMessage?.avatar ?: "", "common_default_user_avatar")
        }
        findViewById<TextView>(R.id.viewInvitedNotifyNameTv)?.run {
            text = data.userMessage?.name ?: ""
        }
        findViewById<ImageView>(R.id.viewInvitedNotifySexIv)?.run {
            // Any value other than 1 or 2, null included, clears the icon so a reused view keeps
            // no old one.
            when (data.userMessage?.sex) {
                2 -> this.setImageResource(R.drawable.ic_pk_woman02)
                1 -> this.setImageResource(R.drawable.ic_pk_man02)
                else -> this.setImageDrawable(null)
            }
        }

        val llNoAccept = findViewById<LinearLayout>(R.id.viewInvitedNotifyNoAcceptOptionLl)
        // NoAcceptClickListener greys this button, so colour and background are set again here and
        // a reused view starts unclicked.
        val tvNoAccept = findViewById<TextView>(R.id.viewInvitedNotifyNoAcceptTv)?.apply {
            textColor = Color.parseColor("#6b6d6b")
            setBackgroundResource(R.drawable.ic_pk_btn_bg_no_accept)
        }
        // Options start collapsed on every setContent, and the new listener replaces the no-op
        // left by an earlier click.
        llNoAccept?.visibility = View.GONE
        tvNoAccept?.setOnClickListener(NoAcceptClickListener(llNoAccept, tvNoAccept))

        findViewById<TextView>(R.id.viewInvitedNotifyAcceptTv)?.setOnClickListener {
            data.roomNumber?.run {
                // Disposing first keeps one request in flight, so a second tap cancels a pending
                // accept or refuse.
                disposable?.dispose()

                showLoading()
                disposable = ApiRepository.joinPk(
                    PkJoinReq(this)
                ).subscribe({
                    hideLoading()

                    if (it == null) {
                        ToastUtils.showShort("操作失败！")
                        reset()
                        return@subscribe
                    }

                    val roomData = it.data
                    if (it.success == true && roomData != null) {
                        // Without an activity the room is not opened, but the banner still resets.
                        mActivity?.run {
                            PkNavigator.navigate(this, roomData)
                        }
                        reset()
                    } else {
                        ToastUtils.showShort(it.err?.em ?: "操作失败！")
                        reset()
                    }
                }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        hideLoading()
                        ToastUtils.showShort("网络出错，请稍后重试！")
                    }
                })
            }
            // Logged on every tap, before the result is known, even when roomNumber is null (pk_id
            // is then empty).
            StatAgent.logEvent(
                "app_pk_invite",
                BundleBuilder.newBuilder().put("pk_id", data.roomNumber ?: "")
                    .put("pk_invite", "接受").build()
            )
        }
        findViewById<TextView>(R.id.viewInvitedNotifyNoAcceptOptionOneTv)?.setOnClickListener {
            data.roomNumber?.run {
                refuse(0, this)
            }
            StatAgent.logEvent(
                "app_pk_invite",
                BundleBuilder.newBuilder().put("pk_id", data.roomNumber ?: "")
                    .put("pk_invite", "不接受——1小时内不再给我发邀请").build()
            )
        }
        findViewById<TextView>(R.id.viewInvitedNotifyNoAcceptOptionTwoTv)?.setOnClickListener {
            data.roomNumber?.run {
                refuse(1, this)
            }
            StatAgent.logEvent(
                "app_pk_invite",
                BundleBuilder.newBuilder().put("pk_id", data.roomNumber ?: "")
                    .put("pk_invite", "不接受——今天不再给我发邀请").build()
            )
        }
        findViewById<TextView>(R.id.viewInvitedNotifyNoAcceptOptionThreeTv)?.setOnClickListener {
            data.roomNumber?.run {
                refuse(2, this)
            }
            StatAgent.logEvent(
                "app_pk_invite",
                BundleBuilder.newBuilder().put("pk_id", data.roomNumber ?: "")
                    .put("pk_invite", "不接受——3天内不再给我发邀请").build()
            )
        }
        findViewById<TextView>(R.id.viewInvitedNotifyNoAcceptOptionFourTv)?.setOnClickListener {
            data.roomNumber?.run {
                refuse(3, this)
            }
            StatAgent.logEvent(
                "app_pk_invite",
                BundleBuilder.newBuilder().put("pk_id", data.roomNumber ?: "")
                    .put("pk_invite", "不接受——只不接受这个邀请").build()
            )
        }
    }

    /**
     * Dropping mActivity stops any later navigation from this banner. Setting GONE also clears
     * InvitedNotifyHolder through setVisibility.
     */
    private fun reset() {
        mActivity = null
        disposable?.dispose()
        visibility = View.GONE
    }

    // option: 0 = one hour, 1 = today, 2 = three days, 3 = this invitation only
    private fun refuse(option: Int, roomNumber: String) {
        // Durations are in milliseconds: 60*60*1000 = 3,600,000 is one hour, 3*24*60*60*1000 =
        // 259,200,000 is three days. Options 1 and 3 both send 0 and differ only in the third
        // argument. Unknown options fall back to one hour.
        val req = when (option) {
            0 -> PkRefuseReq(roomNumber, 60 * 60 * 1000L)
            1 -> PkRefuseReq(roomNumber, 0L, true)
            2 -> PkRefuseReq(roomNumber, 3 * 24 * 60 * 60 * 1000L)
            3 -> PkRefuseReq(roomNumber, 0)
            else -> PkRefuseReq(roomNumber, 60 * 60 * 1000L)
        }
        disposable?.dispose()
        showLoading()
        disposable = ApiRepository.refusePk(req).subscribe({
            hideLoading()

            if (it == null) {
                ToastUtils.showShort("操作失败！")
                reset()
                return@subscribe
            }

            if (it.success == true) {
                reset()
            } else {
                ToastUtils.showShort(it.err?.em ?: "操作失败！")
                reset()
            }
        }, object : ErrorConsumer() {
            override fun onMessage(msg: String) {
                hideLoading()
                ToastUtils.showShort("网络出错，请稍后重试！")
            }
        })
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Clears the holder only while it still points at this view, so hiding an older banner
        // never drops a newer one.
        if (visibility != View.VISIBLE && InvitedNotifyHolder.getView() == this) {
            InvitedNotifyHolder.clear()
        }
    }

    /**
     * Built once and reused. Being cancelable, the back key closes it without stopping the
     * request.
     */
    private fun showLoading(cancelable: Boolean = true) {
        if (loadingDialog == null && context != null) {
            loadingDialog = WidgetUtils.createLoadingDialog(context)
        }
        loadingDialog?.setCancelable(cancelable)
        loadingDialog?.show()
    }


    private fun hideLoading() {
        loadingDialog?.cancel()
    }

    /**
     * The first tap expands the options and swaps itself for a no-op, so later taps do nothing
     * until setContent binds again.
     */
    private class NoAcceptClickListener(
        private val llNoAccept: LinearLayout?,
        private val tvNoAccept: TextView
    ) :
        View.OnClickListener {
        override fun onClick(v: View) {
            llNoAccept?.visibility = View.VISIBLE
            tvNoAccept.setOnClickListener(View.OnClickListener { })
            tvNoAccept.textColor = Color.parseColor("#9f9f9f")
            tvNoAccept.setBackgroundResource(R.drawable.ic_pk_btn_bg_no_accept_clicked)
        }
    }
}
