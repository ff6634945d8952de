/*
 * Base error consumer: ErrorHandler.getErrorMessage turns each Throwable into a display message,
 * which is passed to the subclass through onMessage.
 */
package com.rendator.android.network

import com.rendator.android.common2.ErrorHandler
import io.reactivex.functions.Consumer

/**
 * <pre>
 *     desc   : 处理异常
 * </pre>
 */
abstract class ErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) = handleThrowable(t)

    private fun handleThrowable(throwable: Throwable) {
                onMessage(ErrorHandler.getErrorMessage(throwable))
    }

    abstract fun onMessage(msg: String)
}
