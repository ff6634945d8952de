package com.rendator.android.netdata.theme

/**
 * 推荐博主
 */
data class RecomFriend(
        var userId:String? = null
        ,var orderNum :Int = 0
        ,var userAvatar :String? = null
        ,var userLevel :Int= 0
        ,var userName :String? = null
        ,var showTag  :String? = null
        ,var beLikeCount :String? = null
        ,var postCount :String? = null
        ,var rowNum :Int = 0
        ,var follStatus :Boolean = false
        ,var isKOL :Boolean = false)
