/*
 * Serializable response with a TaskDoneBean, NewUserKingBean and TaskBean lists and zero-default
 * integers; only rule and status must be passed.
 */
package com.rendator.android.netdata.index

import java.io.Serializable

data class NewUserTaskResp(
    val gacha: TaskDoneBean?= null,
    val kingKong: ArrayList<NewUserKingBean>? = null,
    val list: ArrayList<TaskBean>? = null,
    val rule: String,
    val status: Boolean,
    val packageCount: Int? = 0,
    val buyQuota: Int? = 0,
    val credit: Int? = 0,
    val isNew: Boolean? = true
) : Serializable
