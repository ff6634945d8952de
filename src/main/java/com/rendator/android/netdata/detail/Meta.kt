/*
 * All three fields default to null, so Meta() builds an empty instance.
 */
package com.rendator.android.netdata.detail

data class Meta(
        var img: String? = null,
        var action: String? = null,
        var path: String? = null
)
