/*
 * Plain data record, not Serializable, of three nullable string fields.
 */
package com.rendator.android.netdata.index

data class MoreConfig(
    val iconName: String?,
    val color: String?,
    val img: String?
)
