package com.rendator.android.netdata.signin

/**
 * All fields are read-only and non-null; noticeStatus is an Int code, not a Boolean.
 */
data class SignInInfoResp (

        //领取和分享记录
        val list: List<X>,

        //今日是否领取
        val today: Boolean,

        //h5链接
        val flower_url: String,

        //推送通知状态
        val noticeStatus: Int,

        //分享好友得奖励总次数
        val shareCount: Int,

        //当前用户 id
        val login_user_id: String,

        //邀请好友链接
        val invite_url: String
)
