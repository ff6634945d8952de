/*
 * Holds a single nullable image string, with equality generated from that value.
 */
package com.rendator.android.netdata.index

data class BackTopConfig(
    val img: String?
)
