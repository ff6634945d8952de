/*
 * Bundles a Long happenTime with the IMSI, mac and ssid strings.
 */
package com.rendator.android.network.req

data class ActiveDeviceInfoReq(
    var happenTime: Long,
    var IMSI: String,
    var mac: String,
    var ssid: String

)
