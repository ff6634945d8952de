/*
 * RxJava error consumer that casts the value to Throwable and drops it without any user-facing
 * message.
 */
package com.rendator.android.modules.user

import io.reactivex.functions.Consumer

class SilentErrorHandlerD<T> : Consumer<T> {

    override fun accept(t: T) {
        handleError(t as Throwable)
    }
    companion object {
        val instance = SilentErrorHandlerD<Any>()
    }
    private fun handleError(e: Throwable) {
        //不需要提示错误;
    }
}
