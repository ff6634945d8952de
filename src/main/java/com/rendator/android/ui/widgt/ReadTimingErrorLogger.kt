/*
 * Logs a failed periodic read-timing fetch under "readTiming"; the current countdown values stay
 * unchanged.
 */
package com.rendator.android.ui.widgt

import com.rendator.android.common2.ErrorHandler
import com.rendator.common.basic.util.Logger

import io.reactivex.functions.Consumer

internal object ReadTimingErrorLogger: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.d("readTiming", "error = ${ErrorHandler.getErrorMessage(t)}")
    }

}
