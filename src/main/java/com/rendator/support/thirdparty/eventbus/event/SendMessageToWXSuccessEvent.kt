package com.rendator.support.thirdparty.eventbus.event

/**
 * A message was shared to WeChat successfully.
 */
class SendMessageToWXSuccessEvent
