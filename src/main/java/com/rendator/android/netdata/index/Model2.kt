/*
 * Serializable data record of nullable fields, including a possibly null list of strings.
 */
package com.rendator.android.netdata.index

import java.io.Serializable

data class Model2 (
    val id: Int?,
    val title: String?,
    val subTitle: String?,
    val txtmemo: String?,
    val platform: String?,
    val path: String?,
    val avatarList: List<String>?
) : Serializable
