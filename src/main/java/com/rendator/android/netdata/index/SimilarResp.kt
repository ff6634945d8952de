/*
 * Holds a response made of an optional list of recommended topics and an optional single topic.
 * Both use one nested model of topic, price, score, status and author fields.
 */
package com.rendator.android.netdata.index

/**
 * Both properties are nullable, so callers must tell a missing list or topic apart from an empty
 * list. The list is an ArrayList, so whoever holds this object can add or remove items in place.
 */
data class SimilarResp(
        val recommends: ArrayList<SimilarTopicInfoModel>?,
        val topicInfo: SimilarTopicInfoModel?
) {
    /**
     * Every field except viewFlag is a read-only, non-null val. viewFlag is the only var and
     * defaults to false, so it may be left out when building an item. It is declared in the
     * primary constructor, so it takes part in equals, hashCode and copy. Changing it on one item
     * makes that item unequal to an otherwise identical one. It also changes the hash of an item
     * already stored in a hash-based collection.
     */
    data class SimilarTopicInfoModel(

            val algType: Int,

            val brand: Boolean,

            /**
             * 城市名称
             */
            val homeCity: String,

            /**
             * 最新出价价格
             */
            val lastBidPrice: Int,

            /**
             * 点赞图标
             */
            val likeImage: String,

            /**
             * 开启时间
             */
            val openTypeTime: Int,

            /**
             * 所属卡片
             */
            val pageCard: String,

            /**
             * 价格
             */
            val price: Int,

            /**
             * 价格类型
             */
            val priceType: Int,

            /**
             * 评分
             */
            val score: Int,

            /**
             * 状态名字
             */
            val statusName: String,

            /**
             * 帖子简介
             */
            val topicAbstract: String,

            /**
             * 帖子ID
             */
            val topicId: String,

            /**
             * 等级
             */
            val topicIsLevel: Int,

            /**
             * 喜欢数量
             */
            val topicLikeCount: Int,

            /**
             * 帖子图片
             */
            val topicPic: String,

            /**
             * 帖子状态
             */
            val topicStatus: Int,

            /**
             * 帖子标题
             */
            val topicTitle: String,

            val topicUrl: String,

            /**
             * 跳转url类型
             */
            val topicUrlType: String,

            /**
             * 用户头像
             */
            val userAvatar: String,

            /**
             * 用户名称
             */
            val userName: String,

            val userUrl: String,

            val userUrlType: String,

            /**
             * 是否商贩
             */
            val isMerchant: Boolean,

            val topic_user_id: String,

            /**
             * 用户等级
             */
            val topicUserLevel: Int,

            /**
             * 用户是否为kol
             */
            val isKOL: Boolean,

            var viewFlag: Boolean = false
    )

}
