/*
 * Works like UploadParamsMapper: it combines the COS token response with the fixed source path,
 * but produces an UploadProgressObservable.
 */
package com.rendator.android.network.api2

import com.rendator.android.netdata.upload.CosTokenResp
import com.rendator.android.network.cosupload.UploadProgressObservable
import io.reactivex.functions.Function

class UploadPathParamsMapper(private val srcPath: String) : Function<CosTokenResp, UploadProgressObservable> {

    override fun apply(it: CosTokenResp): UploadProgressObservable {
        return UploadProgressObservable(it, srcPath)
    }

}
