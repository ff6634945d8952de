/*
 * Wraps one backgroundImg string, which has no default, so callers must supply it.
 */
package com.rendator.android.network.req

data class UserBgImageReq(var backgroundImg: String)
