/*
 * Request body holding one latitude and longitude pair as floats.
 */
package com.rendator.android.network.req

data class LocationReq(
    var lat : Float,
    var lng : Float
)
