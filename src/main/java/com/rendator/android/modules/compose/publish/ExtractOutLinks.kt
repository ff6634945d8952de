/*
 * Pulls the outLinks string out of a JSON response; a missing key or bad JSON throws.
 */
package com.rendator.android.modules.compose.publish

import io.reactivex.functions.Function
import org.json.JSONObject

internal object ExtractOutLinks : Function<String, String> {
    override fun apply(t: String): String = JSONObject(t).getString("outLinks")
}
