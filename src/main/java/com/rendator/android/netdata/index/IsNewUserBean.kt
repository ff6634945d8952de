package com.rendator.android.netdata.index

import java.io.Serializable

/**
 * 是否为新用户
 */
data class IsNewUserBean(
    val isNew: Boolean? = true  // 是否为新用户 true 新用户 false 成熟用户
) : Serializable
