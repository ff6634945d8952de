/*
 * Error consumer that discards any throwable, used by the scroll-tip timer.
 */
package com.rendator.android.ui.widgt

import io.reactivex.functions.Consumer

internal object TimerErrorIgnoreConsumer: Consumer<Throwable> {
    override fun accept(t: Throwable?) {
    }

}
