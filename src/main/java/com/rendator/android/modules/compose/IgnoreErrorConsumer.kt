/*
 * Error consumer that drops any Throwable it receives, logging nothing.
 */
package com.rendator.android.modules.compose

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // ignore
    }
}
