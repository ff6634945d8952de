package com.rendator.android.netdata.follow

import java.util.ArrayList

/**
 * 关注
 * */
data class FollowListBean(
        var next_page: Boolean? = null,
        var pagenum: Int? = 0,
        var data: ArrayList<FollowUserBean>? = null,
        var list: ArrayList<FollowUserBean>? = null,
        var nextPage: Boolean? = null)
