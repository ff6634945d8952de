/*
 * Holds a named entry with an image, a sort order, a CataItem sub-list, and mutable isExpend and
 * id fields that have defaults.
 */
package com.rendator.android.netdata

import java.util.ArrayList

data class NavigationListResp(
    val name: String,
    val img: String,
    val sortOrder: Int,
    var isExpend: Boolean = false,
    var id: Int = 0,
    val sub: ArrayList<CataItem>
)
