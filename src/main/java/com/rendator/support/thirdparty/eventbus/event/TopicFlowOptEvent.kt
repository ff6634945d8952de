/*
 * A mutable holder for user, item, pin and follow state; position and type have no defaults, so
 * callers must pass them.
 */
package com.rendator.support.thirdparty.eventbus.event

class TopicFlowOptEvent(
    var userId: String = "",
    var itemId: String = "",
    var pinStatus: Int = 0,
    var followStatus: Int = 0,
    var position: Int,
    var type: String
)
