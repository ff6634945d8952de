/*
 * Reusable compose() step that turns a stream of response bodies into their text, one string per
 * body, through StringBodyMapper.
 */
package com.rendator.android.network.api2

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import okhttp3.ResponseBody

object StringBodyTransformer : ObservableTransformer<ResponseBody, String> {
    override fun apply(upstream: Observable<ResponseBody>): ObservableSource<String> {
        // Each inner Observable.just emits at once when subscribed, so the strings come out in
        // upstream order.
        return upstream.flatMap(StringBodyMapper)
    }
}
