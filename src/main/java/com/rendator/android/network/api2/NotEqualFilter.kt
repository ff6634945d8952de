/*
 * Rx predicate that passes only items that are not equal to the value fixed at construction.
 */
package com.rendator.android.network.api2

import io.reactivex.functions.Predicate
import java.io.Serializable

class NotEqualFilter(private val value: Serializable) : Predicate<Serializable> {

    override fun test(it: Serializable): Boolean {
        // Kotlin's != calls equals(), so a distinct instance with equal contents is filtered out
        // too.
        return value != it
    }
}
