/*
 * Maps the string result of a file upload to the request that sets it as the user's background
 * image, for use inside flatMap.
 */
package com.rendator.android.modules.user

import com.rendator.android.network.api2.SCommonModel
import io.reactivex.Observable
import io.reactivex.functions.Function

object UploadMapper: Function<String, Observable<Any>> {
    override fun apply(t: String): Observable<Any> {
        return upload(t)
    }

    private fun upload(it: String): Observable<Any> {
        return SCommonModel.setUserBackgroundImage(it)
    }
}
