/*
 * Serializable pair of required, non-null strings holding an image value and a path.
 */
package com.rendator.android.netdata.order

import java.io.Serializable

data class Garden(val img: String, val path: String): Serializable
