// Stand-in for UltimateBar (JitPack-only, not served here): colours the status bar or lays content under it through the activity window.
package com.github.zackratos.ultimatebar

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.WindowManager

class UltimateBar private constructor(private val activity: Activity, private val builder: Builder) {

    companion object {
        @JvmStatic
        fun with(activity: Activity): Builder = Builder(activity)
    }

    class Builder internal constructor(private val activity: Activity) {
        internal var statusDrawable: Drawable? = null
        internal var statusDrawable2: Drawable? = null
        internal var statusDark: Boolean = false

        fun statusDrawable(drawable: Drawable?): Builder = apply { statusDrawable = drawable }

        fun statusDrawable2(drawable: Drawable?): Builder = apply { statusDrawable2 = drawable }

        fun statusDark(dark: Boolean): Builder = apply { statusDark = dark }

        fun create(): UltimateBar = UltimateBar(activity, this)
    }

    /** Status bar painted with the builder's drawable colour; content stays below it. */
    fun drawableBar() {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Only a ColorDrawable's colour reaches the bar in this stub, and any other drawable
        // leaves it transparent. UltimateBar shows the drawable itself behind the status bar.
        val drawable = if (canDarkIcons()) builder.statusDrawable else builder.statusDrawable2 ?: builder.statusDrawable
        window.statusBarColor = (drawable as? ColorDrawable)?.color ?: Color.TRANSPARENT
        window.decorView.systemUiVisibility = darkFlag(View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }

    /** Transparent status bar with the content laid out beneath it. */
    fun immersionBar() {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            darkFlag(View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    private fun canDarkIcons() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    private fun darkFlag(flags: Int): Int =
        if (builder.statusDark && canDarkIcons()) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else flags
}
