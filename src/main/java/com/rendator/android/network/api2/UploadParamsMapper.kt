/*
 * Rx function that combines a COS token response with the local source path given at construction,
 * producing an UploadObservable that receives both values.
 */
package com.rendator.android.network.api2

import com.rendator.android.netdata.upload.CosTokenResp
import com.rendator.android.network.cosupload.UploadObservable
import io.reactivex.functions.Function

class UploadParamsMapper(private val srcPath: String): Function<CosTokenResp, UploadObservable> {

    override fun apply(it: CosTokenResp): UploadObservable {
        return UploadObservable(it, srcPath)
    }
}
