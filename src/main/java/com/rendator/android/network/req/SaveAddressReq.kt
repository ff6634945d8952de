/*
 * Request body for saving an address, where only id is nullable and the contact and region ids are
 * required.
 */
package com.rendator.android.network.req

data class SaveAddressReq(
    var id: Int?,
    var tel: String,
    var name: String,
    var address: String,
    var provinceId: Int,
    var cityId: Int,
    var districtId: Int
)
