package com.rendator.android.modules.compose

import com.orhanobut.logger.b
import io.reactivex.functions.Consumer

object LogErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        b.a(t.message)
    }
}
