/*
 * An RxJava error consumer that accepts any throwable, null included, and drops it without logging
 * or rethrowing.
 */
package com.rendator.android.common2

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        ignore(t)
    }

    private fun ignore(e: Throwable?) {
        //ignore
    }
}
