/*
 * A holder built with no arguments; callers set its four fields afterwards, and they default to 0,
 * empty, false and 0.
 */
package com.rendator.support.thirdparty.eventbus.event

/**
 * 关注用户的事件
 */
class RecommendUserFollowEvent {
    var index: Int = 0
    var userId: String = ""
    var isFollow: Boolean = false
    var userPosition: Int = 0
}
