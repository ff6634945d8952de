package com.rendator.android.modules.compose

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer3 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // ignore
    }
}
