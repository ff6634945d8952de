/*
 * Wraps an optional list of banners, each built from mutable nullable strings that default to
 * null.
 */
package com.rendator.android.netdata.index

data class BannerResp(var data: List<Banner>? = null) {
    data class Banner(
        var type: String? = null, var img: String? = null,
        var url: String? = null, var urltype: String? = null, var appid: String? = null
    )
}
