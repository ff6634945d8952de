package com.rendator.support.thirdparty.eventbus.event

/**
 * The user's profile was edited and should be read again.
 */
class UpdateUserInfoEvent
