package com.rendator.support.thirdparty.eventbus.event

/**
 * Result of a WeChat payment, posted by WXPayEntryActivity.
 */
class PaySuccessEvent(var isSuccess: Boolean = false)
