/*
 * Carries only an optional background image string, which is null when omitted.
 */
package com.rendator.android.netdata.index

import java.io.Serializable

data class TaskDoneBean(
        val bgImg: String?=null

) : Serializable
