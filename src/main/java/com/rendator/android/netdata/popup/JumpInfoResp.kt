/*
 * Holds one popup jump entry as a Serializable data class; only type, extends and group_type can
 * be reassigned after construction.
 */
package com.rendator.android.netdata.popup

import java.io.Serializable

data class JumpInfoResp(
    val code: String?,
    val title: String?, // 标题
    val img: String?,
    val action: String?, // 跳转动作
    val path: String?, // 跳转路径
    val frequency: Int,
    val bShow: Boolean, // 是否展示
    var type: String?,
    var extends : Int,
    var group_type: Int
) : Serializable
