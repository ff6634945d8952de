/*
 * Holds a user_id that may be omitted at construction, then taking its default.
 */
package com.rendator.android.network.req

data class UserInfoReq(var user_id: String = "")
