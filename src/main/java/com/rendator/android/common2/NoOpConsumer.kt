package com.rendator.android.common2

import io.reactivex.functions.Consumer

/**
 * An RxJava consumer that ignores every value it receives, null included.
 */
object NoOpConsumer : Consumer<Any> {
    override fun accept(t: Any?) {

    }
}
