/*
 * Pairs button and state strings that are both nullable, so either may be absent.
 */
package com.rendator.android.network.req

data class SecondaryState(
        var button:String?,
        var state:String?
)
