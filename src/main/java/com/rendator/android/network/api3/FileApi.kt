/*
 * Retrofit endpoint that fetches the raw response body from whatever URL the caller passes.
 */
package com.rendator.android.network.api3

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url

interface FileApi {

    @GET
    fun fetchUrl(@Url url: String): Observable<ResponseBody>
}
