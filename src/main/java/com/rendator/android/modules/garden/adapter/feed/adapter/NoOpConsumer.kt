/*
 * Shared RxJava Consumer whose accept ignores every value it receives.
 */
package com.rendator.android.modules.garden.adapter.feed.adapter

import io.reactivex.functions.Consumer

internal object NoOpConsumer : Consumer<Any> {
    override fun accept(t: Any?) {

    }

}
