/*
 * Data class pairing a required page number with campaignname, which has a fixed default.
 */
package com.rendator.android.network.req

data class AvailableTopicReq(
        var pagenum:Int,
        var campaignname:String="cantakelst"
)
