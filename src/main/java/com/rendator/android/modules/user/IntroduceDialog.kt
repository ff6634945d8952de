/*
 * Shows a user's profile card in a dialog. newInstance packs the avatar, name, introduction text
 * and kol flag into the fragment arguments. onViewCreated reads them back to fill the inflated
 * dialog_introduce layout, and onStart then stretches the dialog window to full width. The kol
 * flag decides whether the avatar shows the ic_vip badge or hides its icon, and the cancel image
 * dismisses the dialog.
 */
package com.rendator.android.modules.user

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.rendator.android.R
import com.rendator.common.cleanarchitecture.AvatarView
import com.rendator.common.dialog.BaseDialogFragment

class IntroduceDialog : BaseDialogFragment() {

    companion object {

        /**
         * Values go into the arguments Bundle rather than fields, so they are still there when the
         * system recreates the fragment; null strings are stored as they are and read back as
         * null.
         */
        fun newInstance(avatar: String?, name: String?, introduce: String?, kol: Boolean): IntroduceDialog {
            val dialog = IntroduceDialog()
            val arg = Bundle()
            arg.putString("avatar", avatar)
            arg.putString("name", name)
            arg.putString("introduce", introduce)
            arg.putBoolean("kol", kol)
            dialog.arguments = arg
            return dialog
        }

    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_introduce, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the views keep their layout defaults and only the cancel button is
        // wired.
        arguments?.let {
            view.findViewById<AvatarView>(R.id.ivAvatar).loadAvatarImg(it.getString("avatar"), "default_user_avatar")
            // Only the badge depends on kol; the avatar image above loads in both cases, with
            // default_user_avatar passed alongside the URL.
            if (it.getBoolean("kol")) {
                view.findViewById<AvatarView>(R.id.ivAvatar).loadIcon(null, "ic_vip")
            } else {
                view.findViewById<AvatarView>(R.id.ivAvatar).showIcon(false)
            }
            view.findViewById<TextView>(R.id.tvName).text = it.getString("name")
            view.findViewById<TextView>(R.id.tvIntroduce).text = it.getString("introduce")
        }

        view.findViewById<ImageView>(R.id.ivCancel).setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // This is done in onStart because the dialog window exists by then: full width, content
        // height and a null background leave only the layout's own drawing.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setBackgroundDrawable(null)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
