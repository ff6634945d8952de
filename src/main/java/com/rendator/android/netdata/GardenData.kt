/*
 * Mutable value holder whose scalar fields are nullable and default to null, while viewUsers has
 * no default and must always be passed to the constructor.
 */
package com.rendator.android.netdata

data class GardenData(
        var imgUrl: String? = null,
        var path: String? = null,
        var hashtagId: Int? = null,
        var hashtagName: String? = null,
        var viewAmount: Int? = null,

        var viewUsers: List<ViewUser>
)
