/*
 * Logs a failed starting read-timing fetch under "readTiming"; in that case the animator is not
 * started on this path.
 */
package com.rendator.android.ui.widgt

import com.rendator.android.common2.ErrorHandler
import com.rendator.common.basic.util.Logger

import io.reactivex.functions.Consumer

internal object ReadTimingStartErrorLogger: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.d("readTiming", "error = ${ErrorHandler.getErrorMessage(t)}")
    }

}
