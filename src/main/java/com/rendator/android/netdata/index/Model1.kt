/*
 * Immutable Serializable record whose equality, hashing and copy cover all eight nullable
 * constructor properties.
 */
package com.rendator.android.netdata.index

import java.io.Serializable

data class Model1 (
    val id: Int?,
    val title: String?,
    val subTitle: String?,
    val txtmemo: String?,
    val isDanmaku: Boolean?,
    val img: String?,
    val platform: String?,
    val path: String?
) : Serializable
