package com.rendator.android.network

/**
 * <pre>
 *     desc   : 自定义异常
 * </pre>
 */
class CustomThrowable(val code: Int? = 0, message: String? = null) :
        Throwable(message)
