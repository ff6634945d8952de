/*
 * Pairs an openId string with a UserInfo in one immutable Serializable value.
 */
package com.rendator.android.netdata.login

import com.rendator.support.data.model.info.UserInfo

import java.io.Serializable

data class UpdateUserInfoData(
     val openId: String,
     val userInfo: UserInfo
        ) : Serializable
