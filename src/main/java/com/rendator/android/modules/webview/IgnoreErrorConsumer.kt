/*
 * Error callback that discards every Throwable, so a failed stream ends without any handling.
 */
package com.rendator.android.modules.webview

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        //ignore
    }
}
