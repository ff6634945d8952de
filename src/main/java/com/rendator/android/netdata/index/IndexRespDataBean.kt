/*
 * Serializable index response; all fields default to null, allowing a no-argument constructor.
 */
package com.rendator.android.netdata.index

import java.io.Serializable

data class IndexRespDataBean(
    var searchContent: String? = null,
    var legaowei: IndexLeGaoWeiBean? = null, //乐高位
    var user: User? = null //用户信息
) : Serializable
