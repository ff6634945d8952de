/*
 * Holds ip, muId and mac strings as a mutable data class.
 */
package com.rendator.android.network.req

data class ActiveAppInfoReq(
    var ip: String,
    var muId: String,
    var mac: String

)
