/*
 * Mutable holder of a TopicBean list plus counters and display fields; every property is a
 * nullable var with a default, so an instance can be built without arguments and filled later.
 */
package com.rendator.android.netdata.available

import com.rendator.android.netdata.TopicBean

import java.util.ArrayList

data class AvailableIndexBean(
    var count: Int? = 0,
    var api: String? = null,
    var data: Int? = 0,
    var isDefault_page: Boolean? = false,
    var login_user_id: String? = null,
    var isNext_page: Boolean? = false,
    var pagenum: Int? = 0,
    var cate: String? = null,
    var list: ArrayList<TopicBean>? = null,
    var banner: String? = null,
    var buyQuota: Int? = 0,
    var credit: Int? = 0,
    var bgColor: String? = null)
