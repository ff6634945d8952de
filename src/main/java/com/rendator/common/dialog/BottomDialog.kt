/*
 * An abstract bottom-anchored dialog. Subclasses supply the layout through contentView and may
 * swap the theme or the window background. The window sits at the bottom at full width, with its
 * height wrapping the content.
 */
package com.rendator.common.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.rendator.common.R

abstract class BottomDialog: BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created in onCreateDialog, which is why it runs
        // in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, style())
    }

    protected open fun style() = R.style.BottomDialogTheme

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, when the dialog exists and is shown, so the window size and
        // background set here win over the theme's.
        dialog.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window.setBackgroundDrawableResource(backgroundDrawableResource())
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestWindowFeature must come before content is added, and that happens only after
        // onCreateView returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        val windowAttributes = window.attributes
        windowAttributes.gravity = Gravity.BOTTOM
        windowAttributes.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = windowAttributes
        return inflater.inflate(contentView(), container, false)
    }

    protected open fun backgroundDrawableResource()= android.R.color.transparent

    protected abstract fun contentView(): Int

    /**
     * The dialog's content view; throws when called before onCreateView or after onDestroyView.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    /**
     * Only delegates; the base class sets viewDestroyed here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
