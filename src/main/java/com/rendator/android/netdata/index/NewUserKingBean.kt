/*
 * Serializable record whose four nullable strings default to empty when omitted.
 */
package com.rendator.android.netdata.index

import java.io.Serializable

data class NewUserKingBean(
    val desc: String? = "",
    val iconImage: String? = "",
    val path: String? = "",
    val title: String? = ""
) : Serializable
