package com.rendator.support.thirdparty.eventbus.event

/**
 * 关闭手机登录页面事件
 */
class CloseMobileLoginActivityEvent
