/*
 * Wraps a list of CategoryData entries, empty by default, as one Serializable value.
 */
package com.rendator.android.netdata.order

import java.io.Serializable
import java.util.ArrayList

data class FeedBackCategory(var list: ArrayList<CategoryData> = arrayListOf()) : Serializable
