/*
 * Rx error consumer, shared through one instance, that logs any throwable it receives, null
 * included, at debug level.
 */
package com.rendator.android.modules.catalogue

import com.orhanobut.logger.Logger
import io.reactivex.functions.Consumer

internal class ErrorLogConsumer : Consumer<Throwable?> {
    override fun accept(throwable: Throwable?) {
        logError(throwable)
    }

    fun logError(e: Throwable?) {
        Logger.d(e)
    }

    companion object {
        val instance = ErrorLogConsumer()
    }
}
