package com.rendator.android.network

/**
 * Callback with separate paths for a success string, an error message and a numeric code.
 */
interface ResultListener {

    fun onSuccess3(data: String)

    /**
     * @param message 错误提示
     */
    fun onError2(message: String)

    fun onCode(code: Int)

}
