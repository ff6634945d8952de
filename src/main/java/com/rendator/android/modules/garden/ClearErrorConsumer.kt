/*
 * Error consumer that casts each value it receives to Throwable and then discards it without
 * reacting.
 */
package com.rendator.android.modules.garden

import io.reactivex.functions.Consumer

object ClearErrorConsumer : Consumer<Any> {
    override fun accept(t: Any) {
        onError(t as Throwable)
    }
    fun onError(e : Throwable) {
        //ignore Error Response
    }
}
