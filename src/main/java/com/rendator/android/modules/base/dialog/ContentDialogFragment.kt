/*
 * Shows a view supplied by the caller as a full-window dialog with a transparent window
 * background. Callers chain setContentView and, if needed, setThemeRes before the fragment is
 * shown. onCreate applies the stored theme. onCreateView hides the title, centers the window and
 * returns the stored view. onStart then stretches the window to fill its parent. contentView must
 * be set before onCreateView runs, because reading the lateinit property earlier throws.
 */
package com.rendator.android.modules.base.dialog

import android.os.Bundle
import android.support.annotation.ColorRes
import android.support.annotation.StyleRes
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.rendator.android.R
import com.rendator.common.dialog.BaseDialogFragment

class ContentDialogFragment : BaseDialogFragment() {

    lateinit var contentView: View
    /**
     * Defaults to BottomDialogTheme, and setThemeRes replaces it unless given 0.
     */
    private var themeRes: Int = R.style.BottomDialogTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, themeRes)
    }

    override fun onStart() {
        super.onStart()
        // DialogFragment shows its dialog inside super.onStart, so resizing the window after that
        // call is what makes it cover the full screen.
        dialog.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window.setBackgroundDrawableResource(getBackgroundColorRes())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A window feature has to be requested before content is added to the window, which is why
        // this runs here and not in onStart.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        // The attributes are read, their gravity is changed and they are assigned back, because
        // changing the copy alone does not reach the window.
        window.attributes.run {
            gravity = Gravity.CENTER
            window.attributes = this
        }
        return contentView
    }

    /**
     * Returns this so the call can be chained with setThemeRes.
     */
    fun setContentView(view: View): ContentDialogFragment{
        contentView = view
        return this
    }

    fun setThemeRes(@StyleRes themeRes: Int): ContentDialogFragment{
        // 0 keeps the default theme, as setStyle does.
        if (themeRes != 0) this.themeRes = themeRes
        setStyle(DialogFragment.STYLE_NORMAL, themeRes)
        return this
    }

    @ColorRes
    protected fun getBackgroundColorRes() = android.R.color.transparent

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
