/*
 * Shows a popup image built from a JumpInfoResp. Tapping it routes into the app, and views and
 * clicks are reported to StatAgent. create stores the response in the arguments under "jump_info",
 * and onCreate reads it back and logs a popWindow event with no click flag. The cancel button logs
 * click=false and dismisses. The image logs click=true, routes through AppRouter.skip when both
 * action and path are present, and dismisses allowing state loss. Outside touches, cancel and the
 * back key are all blocked, so those two views are the only way to close the dialog.
 */
package com.rendator.android.modules.base.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendator.android.R
import com.rendator.android.app.AppRouter
import com.rendator.android.netdata.popup.JumpInfoResp
import com.rendator.common.dialog.BaseDialogFragment
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import kotlinx.android.synthetic.main.dialog_common.*

class JumpInfoDialogFragment : BaseDialogFragment() {

    // Null when the arguments lack "jump_info". Every use goes through safe calls, so the logged
    // events then carry null fields.
    private var jumpInfo: JumpInfoResp? = null

    companion object Factory {

        /**
         * Passing the response through arguments lets it survive fragment recreation.
         * putSerializable requires JumpInfoResp to be Serializable.
         */
        fun create(jumpInfo: JumpInfoResp?): JumpInfoDialogFragment {
            return JumpInfoDialogFragment().apply {
                Bundle().apply {
                    putSerializable("jump_info", jumpInfo)
                }.run {
                    arguments = this
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(arguments) {
            this?.getSerializable("jump_info")?.let {
                jumpInfo = it as JumpInfoResp
            }
        }

        // Runs each time onCreate runs, including when the fragment is recreated, so one popup may
        // be logged more than once.
        StatAgent.popWindow(
            BundleBuilder.newBuilder()
                .put("target_path_code", jumpInfo?.code)
                .put("target_url", jumpInfo?.path)
                .put("target_name", jumpInfo?.title)
                .build())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_common, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iv_cancel.setOnClickListener {
            StatAgent.popWindow(
              BundleBuilder.newBuilder()
                      .put("target_path_code", jumpInfo?.code)
                      .put("target_url", jumpInfo?.path)
                      .put("target_name", jumpInfo?.title)
                      .put("click",false)
                      .build())
            dismiss()
        }

        // The image URL comes from jumpInfo.img.
        GlideApp.with(this).load(jumpInfo?.img).into(iv_image)
        iv_image.setOnClickListener {
            // Navigation needs the activity, action and path all non-null. If any is missing, the
            // click is still logged and the dialog still closes.
            activity?.let {
                jumpInfo?.action?.let { action ->
                    jumpInfo?.path?.let { path ->
                        AppRouter.skip(it, action, path)
                    }
                }
            }
            StatAgent.popWindow(BundleBuilder.newBuilder()
                .put("target_path_code", jumpInfo?.code)
                .put("target_url", jumpInfo?.path)
                .put("target_name", jumpInfo?.title)
                .put("click",true)
                .build())
            // Allowing state loss keeps the dismissal from throwing if the host state has already
            // been saved, as may happen once navigation starts another screen.
            dismissAllowingStateLoss()
        }

        dialog.setCanceledOnTouchOutside(false)
        // Together with the back-key listener below, this leaves the two buttons as the only way
        // out.
        dialog.setCancelable(false)

        dialog.setOnKeyListener(BackKeyListener.instance)

    }

    // Consumes the back key so the dialog can only be closed through its own buttons
    private class BackKeyListener private constructor() : DialogInterface.OnKeyListener {

        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?)
                : Boolean {
            // Returns true for the back key on both its down and up events, which consumes it.
            // Every other key returns false and is handled normally.
            return keyCode == KeyEvent.KEYCODE_BACK
        }

        companion object {
            val instance = BackKeyListener()
        }
    }

    override fun onStart() {
        super.onStart()
        // Removes the window's default background, so only the layout's own drawing shows around
        // the image.
        dialog.window.setBackgroundDrawable(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
