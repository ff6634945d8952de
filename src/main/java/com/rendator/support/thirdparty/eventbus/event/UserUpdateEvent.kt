package com.rendator.support.thirdparty.eventbus.event

/**
 * Description : 用户信息已经更新
 */
class UserUpdateEvent
