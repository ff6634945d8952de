/*
 * Turns an OkHttp response body into its raw byte stream so large payloads can be read
 * incrementally.
 */
package com.rendator.android.network.api2

import io.reactivex.functions.Function
import okhttp3.ResponseBody
import java.io.InputStream

object ResponseStreamMapper : Function<ResponseBody, InputStream> {
    override fun apply(it: ResponseBody): InputStream {
        // The body stays open until the caller has read or closed this stream.
        return it.byteStream()
    }
}
