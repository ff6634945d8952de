/*
 * Maps a finished Tencent COS upload result to its access URL as a plain string.
 */
package com.rendator.android.network.api2

import com.tencent.cos.xml.model.CosXmlResult
import io.reactivex.functions.Function

object PathStringMapper : Function<CosXmlResult, String> {
    override fun apply(it: CosXmlResult): String {
        return it.accessUrl.toString()
    }
}
