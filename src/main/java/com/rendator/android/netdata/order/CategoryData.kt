/*
 * Immutable, Serializable pair of a category's numeric id and name.
 */
package com.rendator.android.netdata.order

import java.io.Serializable

data class CategoryData(
        val categoryId: Int,
        val categoryName: String
) : Serializable
