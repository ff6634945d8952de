/*
 * Error consumer that discards any throwable, used by the switch-tip timer.
 */
package com.rendator.android.ui.widgt

import io.reactivex.functions.Consumer

internal object ErrorIgnoreConsumer: Consumer<Throwable> {
    override fun accept(t: Throwable?) {
    }

}
