/*
 * Holds one task's fields, all required and non-null, in a Serializable data class so it can go
 * through Java serialization.
 */
package com.rendator.android.netdata.index

import java.io.Serializable

data class TaskBean(
        val bgImg: String,
        val clickEnable: Boolean,
        val link: String,
        val rule: String,
        val status: Int,
        val packageId:Int
) : Serializable
