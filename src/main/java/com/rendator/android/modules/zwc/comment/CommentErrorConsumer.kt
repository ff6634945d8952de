/*
 * Logs each error an RxJava subscription passes in; the value must be a Throwable or the cast
 * throws.
 */
package com.rendator.android.modules.zwc.comment

import android.util.Log
import io.reactivex.functions.Consumer

object CommentErrorConsumer : Consumer<Any> {

    override fun accept(t: Any) {
        logError(t as Throwable)
    }

    private fun logError(e: Throwable) {
        Log.e("CommentErrorConsumer", e.message, e)
    }

}
