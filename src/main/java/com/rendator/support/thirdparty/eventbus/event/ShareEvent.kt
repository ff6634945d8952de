package com.rendator.support.thirdparty.eventbus.event

/**
 * Marker event with no payload; it does not implement ShareSuccessImpl.
 */
class ShareEvent//分享
