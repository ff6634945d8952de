/*
 * Holds three mutable, nullable fields, all null by default, so each can be set later or left
 * unset.
 */
package com.rendator.android.netdata.personal

data class SimpleUserInfo(
        var name: String? = null,
        var avatar: String? = null,
        var isKol: Boolean? = null // 是否是达人
)
