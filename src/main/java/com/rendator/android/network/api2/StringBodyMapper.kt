/*
 * Reads a whole response body into a string and wraps it as a one-item Observable, so it can be
 * used with flatMap.
 */
package com.rendator.android.network.api2

import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody

object StringBodyMapper : Function<ResponseBody, Observable<String>> {
    override fun apply(it: ResponseBody): Observable<String> {
        // string() buffers the entire body in memory, closes it, and blocks the thread that
        // delivers the item; the body can't be read a second time.
        return Observable.just(it.string())
    }
}
