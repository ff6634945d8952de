package com.rendator.android.netdata.detail

class MerchantCommentItemBean {
    var commId: Int = 0   // 评论ID
    var commCtime: String?= null    //评论时间
    var commLikedCount: Int = 0     //留言喜欢数
    var userAvatar: String?= null   //头像
    var userHomecity: String?= null    //地区
    var userId: String?= null   //ID
    var userLikedStatus: Boolean = false   //点赞状态（登录后）
    var userName: String?= null    //用户昵称
    var commonMainId: Int?= null //主评论id(针对回复评论)
    var commAbstract: String?= null//评论内容
    /**
     * Nullable here, while MerchantCommentInfo.commReplyTo defaults to 0.
     */
    var commReplyTo: Int?= null   //回复评论id
    var replyToUser: String?= null//回复用户id
    /**
     * Non-null type that starts empty, so callers can iterate it without a null check.
     */
    var child: ArrayList<MerchantCommentInfo> = ArrayList()        //reply 二级评论

}
