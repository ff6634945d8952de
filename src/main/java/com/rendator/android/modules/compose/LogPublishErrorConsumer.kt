/*
 * Logs a fixed debug line under the publish tag for any error, including null, without reading the
 * Throwable.
 */
package com.rendator.android.modules.compose

import com.rendator.common.basic.util.Logger
import io.reactivex.functions.Consumer

object LogPublishErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Logger.d("publish", "message")
    }

}
