/*
 * Stores a process-wide on/off flag in a companion object, which Java callers set through a static
 * setter.
 */
package com.rendator.android.common

import android.os.Handler
import android.os.Looper

class FlagHolder {
    companion object {
        private var enabled: Boolean = false

        private val mainHandler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun setEnabled(value: Boolean) {
            enabled = value
        }
    }
}
