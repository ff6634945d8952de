/*
 * Wraps UpdateUserInfo with follow and login-user fields; serializing it also needs UpdateUserInfo
 * to be Serializable.
 */
package com.rendator.android.netdata.userinfo

import java.io.Serializable

data class UpdateUserInfoData(val userInfo: UpdateUserInfo,
                              val followed: Int,
                              val login_user_id: Int,
                              val login_user_is_admin: Boolean) : Serializable
