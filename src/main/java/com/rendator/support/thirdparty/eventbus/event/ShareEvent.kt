package com.rendator.support.thirdparty.eventbus.event

/**
 * Carries the share's result: ShareAgent.SHARE_SUCCESS, SHARE_CANCEL or SHARE_FAILURE. It does
 * not implement ShareSuccessImpl.
 */
class ShareEvent(val resultCode: Int)//分享
