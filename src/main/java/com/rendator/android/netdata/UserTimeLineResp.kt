/*
 * Holds a nullable poster_id with no default, so construction must supply it.
 */
package com.rendator.android.netdata

data class UserTimeLineResp(
    var poster_id: String?
)
