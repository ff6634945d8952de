package com.rendator.android.network.api2

import com.tencent.cos.xml.model.b_2
import io.reactivex.functions.Function

/**
 * Stateless singleton; the result is whatever toString() of the field yields.
 */
object PathStringMapper : Function<b_2, String> {
    override fun apply(it: b_2): String {
        return it.d.toString()
    }
}
