/*
 * Logs each Throwable's message at error level, with an empty string when the message is null.
 */
package com.rendator.android.modules.compose

import com.orhanobut.logger.Logger
import io.reactivex.functions.Consumer

object LogErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.e(t.message ?: "")
    }
}
