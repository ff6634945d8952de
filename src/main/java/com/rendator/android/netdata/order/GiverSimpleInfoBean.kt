/*
 * Mutable user summary where every field is optional; defaultAddressId starts at zero.
 */
package com.rendator.android.netdata.order

data class GiverSimpleInfoBean(
    var userAddress: String? = null,
    var userId: String? = null,
    var userAvatar: String? = null,
    var userName: String? = null,
    var defaultAddressId: Int? = 0
)
