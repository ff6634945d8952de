/*
 * Wraps one joinUserInfo value, where the property and its type share the lowercase name
 * joinUserInfo.
 */
package com.rendator.android.netdata.groupbuy

data class JoinUser(
        val joinUserInfo: joinUserInfo
)
