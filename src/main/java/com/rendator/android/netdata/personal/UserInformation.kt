package com.rendator.android.netdata.personal

/**
 * Only userName and userProfile are var, so they can change after loading. userName and isKol may
 * still be null despite their defaults. followCount and followerCount are strings, so parse them
 * before doing arithmetic.
 */
data class UserInformation(
        //用户id
        val userId: String,
        //用户背景图
        val userBackgroundImg: String,
        //用户名称
        var userName: String? = "",
        //用户性别 1-男 2-女
        val userGender: Int,
        //用户头像
        val userAvatar: String,
        //用户等级
        val userLevel: Int,
        //所在地
        val userCity: String,
        //最后访问时间
        val lastVisitTime: Long,
        //手机是否绑定  1-绑定 0-未绑定
        val phoneAuth: Int,
        //微信是否绑定  1-绑定 0-未绑定
        val wechatAuth: Int,
        //用户简介
        var userProfile: String,
        //关注数
        val followCount: String,
        //粉丝数
        val followerCount: String,
        //收藏数
        val beFavTotal: Int,
        //是否可以留脚印
        val leaveFoot: Boolean,
        //关注状态 0-未关注  1-已关注
        val followStatus: Int,
        //最新浏览数据
        val viewers: List<Viewer>,
        //发表的心语/嗯个数
        val topicCount: Int,
        //发表的上券数
        val onShelfTopicCount: Int,
        val isKol: Boolean? = false

)
