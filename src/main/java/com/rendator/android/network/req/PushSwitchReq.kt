/*
 * Request data whose source defaults to "android" and whose version is read from DataCenter at
 * each construction unless one is passed.
 */
package com.rendator.android.network.req

import com.rendator.support.data.DataCenter

data class PushSwitchReq(
        var action: String?,
        var cid: String,
        var source: String? = "android",
        var version: String? = DataCenter.getAppVersionName(),
        var imei: String,
        var giuid: String,
        var gyuid: String
)
