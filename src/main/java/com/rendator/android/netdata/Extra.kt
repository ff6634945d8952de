/*
 * Two mutable nullable strings, urltype and appid, both defaulting to null.
 */
package com.rendator.android.netdata

data class Extra(
        var urltype: String? = null,
        var appid: String? = null
)
