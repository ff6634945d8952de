package com.rendator.android.modules.pk.widget

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.netdata.pk.PkGiveUpResp
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.PkGiveUp
import com.rendator.common.base.BaseDialog
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.utils.ToastUtils
import com.rendator.common.utils.WidgetUtils
import io.reactivex.disposables.Disposable

/**
 * Shown when leaving a PK. Back and outside touches are disabled, so one of the two buttons must
 * be chosen.
 */
class PkExitDialog constructor(activity: Activity, val roomNumber: String) :
    BaseDialog(activity, R.style.defaultDialogTheme) {
    private var loadingDialog: Dialog? = null
    private var listener: PkExitDialogListener? = null
    private var disposable: Disposable? = null

    init {
        setupViews()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    private fun setupViews() {
        setContentView(
            LayoutInflater.from(context).inflate(
                R.layout.widget_pk_exit_dialog, null, false
            )
        )

        findViewById<TextView>(R.id.widgetPkExitDialogGiveUp)?.apply {
            setOnClickListener {
                showLoading()
                disposable = ApiRepository.giveUpPk(
                    PkGiveUp(roomNumber)
                ).subscribe({
                    hideLoading()
                    // The response is passed on without checking its success field; the listener
                    // decides what it means.
                    listener?.onGiveUpResult(it)
                    dismiss()
                }, object : ErrorConsumer() {
                    // On error the dialog stays open, so the user can retry or continue.
                    override fun onMessage(msg: String) {
                        hideLoading()
                        ToastUtils.showShort("网络出错，请稍后重试！")
                    }
                })
                StatAgent.logEvent(
                    "question_pk_endbtn",
                    BundleBuilder.newBuilder().put("pk_id", roomNumber).put("pk_end_btn", "我愿认输").build()
                )
            }
        }

        findViewById<TextView>(R.id.widgetPkExitDialogGoOn)?.run {
            setOnClickListener {
                StatAgent.logEvent(
                    "question_pk_endbtn",
                    BundleBuilder.newBuilder().put("pk_id", roomNumber).put("pk_end_btn", "继续 PK").build()
                )
                dismiss()
            }
        }
    }

    /**
     * Disposing here drops a pending give-up result, so the listener is not called if the dialog
     * closes first.
     */
    override fun dismiss() {
        super.dismiss()
        hideLoading()
        disposable?.dispose()
    }

    private fun showLoading(cancelable: Boolean = true) {
        if (loadingDialog == null && context != null) {
            loadingDialog = WidgetUtils.createLoadingDialog(context)
        }
        loadingDialog?.setCancelable(cancelable)
        loadingDialog?.show() }

    private fun hideLoading() {
        loadingDialog?.cancel()
    }

    /**
     * Optional. Without it the give-up is still sent, but its result is ignored.
     */
    fun setListener(listener: PkExitDialogListener) {
        this.listener = listener
    }

    interface PkExitDialogListener {
        fun onGiveUpResult(giveUpResp: PkGiveUpResp)
    }

}
