/*
 * Holds one banner record as mutable fields, with equality, hashing and copy generated by the data
 * class.
 */
package com.rendator.android.netdata.detail

data class GiverBanner(
        var id: Int,
        var businessId: String,
        var businessName: String,
        var type: String,
        var startTime: Long,
        var endTime: Long,
        var status: Int,
        var cUser: String,
        var uUser: String,
        var client: Int,
        var meta: String
)
