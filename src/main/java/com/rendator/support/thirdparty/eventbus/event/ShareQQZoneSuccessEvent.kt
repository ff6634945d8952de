/*
 * A marker with no fields that implements ShareSuccessImpl, so it can be handled as that type.
 */
package com.rendator.support.thirdparty.eventbus.event

class ShareQQZoneSuccessEvent : ShareSuccessImpl//分享QQ空间
