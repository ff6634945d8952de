/*
 * Holds the detail of one post (media, text, pricing, delivery, auction timing and counters) as a
 * single mutable record, with each value exposed as its own property.
 */
package com.rendator.android.netdata.detail

/**
 * Every property is a constructor var, so the generated equals, hashCode, copy and toString cover
 * all fields, and any holder can change them in place. Only banner (null) and isVirtualTopic
 * (false) have defaults; every other value must be passed. Yes/no values such as isNew and isLocal
 * are stored as Int, unlike the Boolean isVirtualTopic.
 */
data class Info(
    /**
     * 帖子ID
     */
    var topicId: String,
    /**
     * 封面
     */
    var firstPic: String,
    /**
     * 帖子图片
     */
    var picList: ArrayList<String>,
    /**
     * 视频链接
     */
    var video: String,
    /**
     * 视频封面
     */
    var videoPic: String,
    var title: String,
    /**
     * 简介
     */
    var introduce: String,
    /**
     * 详细说明
     */
    var details: String,
    var amount: Int,
    /**
     * 地址
     */
    var address: String,
    /**
     * 是否为全新
     */
    var isNew: Int,
    var priceType: Int,
    var price: Int,
    var marketPrice: Int,
    var bidHours: Int,
    var categoryCode: Int,
    /**
     * 物流公司
     */
    var deliveryCompany: Int,
    /**
     * 是否同城交易
     */
    var isLocal: Int,
    var isLevel: Int,
    var beginOrderTime: Int,
    /**
     * 帖子状态
     */
    var topicStatus: Int,
    var topicCTime: Long,
    /**
     * 用户Id
     */
    var topicUserId: String,
    /**
     * 帖子类别
     */
    var topicType: Int,
    var soldAmount: Int,
    /**
     * 邮费
     */
    var freightFee: Int,
    /**
     * 浏览量
     */
    var viewCount: Int,
    /**
     * 拍卖竞拍状态
     */
    var bidStatus: Int,
    /**
     * 拍卖开始时间
     */
    var bidStartTime: String,
    /**
     * 拍卖结束时间
     */
    var bidEndTime: String,
    var isPrivateSms: Int,
    /**
     * 拍卖贴延长的小时
     */
    var delayTimeHours: Int,
    var appId: String,
    /**
     * 最新的拍卖价格
     */
    var lastBidPrice: Int,
    var banner: String? = null,
    /**
     * 是不是虚拟商品
     */
    var isVirtualTopic: Boolean = false
)
