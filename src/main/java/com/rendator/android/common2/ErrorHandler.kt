package com.rendator.android.common2

import com.rendator.android.network.CustomThrowable
import com.rendator.common.intergation.error.ResponseError

/**
 * Turns a request error into the text shown to the user: the server's message for an error
 * envelope, otherwise the text ResponseError gives the exception (network, timeout, parse, HTTP).
 */
class ErrorHandler {
    companion object ErrorMessageUtil {
        @JvmStatic
        fun getErrorMessage(throwable: Throwable): String {
            val message = if (throwable is CustomThrowable) throwable.message
                          else ResponseError.create(throwable).message
            return message ?: "网络错误"
        }

        @JvmStatic
        fun getMessage(throwable: Throwable) = getErrorMessage(throwable)
    }
}
