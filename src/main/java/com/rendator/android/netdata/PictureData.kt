/*
 * Groups optional image, redirect and path strings with a required Extra value.
 */
package com.rendator.android.netdata

data class PictureData(
    var imgUrl: String? = null,
    var redirectUrl: String? = null,
    var path: String? = null,
    var extra: Extra
)
