/*
 * Dialog that shows a link, asks for a title for it, then hands the title back with the caller's
 * position. newInstance stores the url and position in the arguments and sets the listener
 * directly. onViewCreated wires up cancel and confirm and fills in the link text.
 */
package com.rendator.android.modules.compose.publish

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendator.android.R
import com.rendator.common.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_edit_link.*

@Suppress("DEPRECATION")
class EditLinkDialog : BaseDialogFragment() {
    companion object {
        fun newInstance(position: Int, url: String?, listener: EditListener?): EditLinkDialog {
            val dialog = EditLinkDialog()
            val args = Bundle()
            args.putString("url", url)
            args.putInt("position", position)
            dialog.arguments = args
            dialog.listener = listener
            return dialog
        }
    }

    interface EditListener {
        fun onTitleConfirmed(position: Int, title: CharSequence)
    }

    private var listener: EditListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_edit_link, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvCancel.setOnClickListener {
            dismiss()
        }
        tvConfirm.setOnClickListener {
            // An empty title leaves the dialog open and calls nothing. Any non-empty text reaches
            // the listener and closes the dialog.
            val title = etTitle.text
            if (!TextUtils.isEmpty(title)) {
                arguments?.getInt("position")?.let {
                    listener?.onTitleConfirmed(it, title)
                }
                dismiss()
            }
        }
        // A null url from newInstance leaves the link view empty.
        tvLink.text = arguments?.getString("url")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
