package com.rendator.support.thirdparty.eventbus.event

/**
 * Something changed on a topic; what 4 means a comment was posted to topicId.
 */
class TopicDetailEvent(var what: Int = 0, var topicId: String = "")
