/*
 * Bottom sheet where the user pastes a link. Confirming fetches the link info, takes its outLinks
 * JSON, parses it into a map and passes that to listener before closing. The request runs off the
 * main thread and returns to it for the callback or an error toast, and either way the dialog
 * dismisses. The soft keyboard is toggled shortly after start and again on cancel.
 */
package com.rendator.android.modules.compose.publish

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.network.RemoteApi
import com.rendator.common.basic.util.Logger
import com.rendator.common.dialog.BottomDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.dialog_link.*

@Suppress("DEPRECATION")
class LinkDialog : BottomDialog() {
    interface LinkListener {
        fun onLinkParsed(map: Map<String, Any>)
    }

    companion object {
        fun create(): LinkDialog {
            return LinkDialog()
        }
    }

    var listener: LinkListener? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvConfirm.setOnClickListener {
            val url: String = etLink.text.toString()
            // A blank link does nothing and keeps the dialog open for input.
            if (TextUtils.isEmpty(url)) {
                return@setOnClickListener
            }
            // Parsing runs on the io scheduler. A JSONException from ExtractOutLinks or a parse
            // error from ParseJsonMapper lands in the error branch below.
            val disposable = RemoteApi.ApiRepository.getLinkInfo(url)
                    .observeOn(Schedulers.io())
                    .map(ExtractOutLinks)
                    .map(ParseJsonMapper)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        Logger.d("LinkDialog", "json = $it")
                        listener?.onLinkParsed(it)
                        dismiss()
                    }, {
                        Toast.makeText(requireActivity(), ErrorHandler.getErrorMessage(it), Toast.LENGTH_SHORT).show()
                        dismiss()
                    })
            // Stores the subscription in the inherited disposables collection instead of dropping
            // it.
            disposables.add(disposable)
        }
        ivClose.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            // The 100 ms delay runs the toggle after onStart returns. If activity is null, the
            // cast to InputMethodManager throws and the inner catch absorbs it.
            view?.postDelayed({
                try {
                    val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }, 100L)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onCancel(di: DialogInterface?) {
        super.onCancel(di)
        try {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun contentView() = R.layout.dialog_link

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
