/*
 * Turns a JSON object string into a Map through GsonWrapper; LinkDialog uses it as its second
 * parsing step.
 */
package com.rendator.android.modules.compose.publish

import com.rendator.common.network.retrofit.gson.GsonWrapper
import io.reactivex.functions.Function

internal object ParseJsonMapper : Function<String, Map<String, Any>> {
    override fun apply(t: String): Map<String, Any> =  GsonWrapper.fromJson<Map<String, Any>>(t, Map::class.java)
}
