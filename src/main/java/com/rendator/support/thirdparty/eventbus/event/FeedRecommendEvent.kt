package com.rendator.support.thirdparty.eventbus.event

/**
 * 商品流推荐相关事件
 */
data class FeedRecommendEvent(var position: Int)
