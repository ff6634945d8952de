/*
 * An empty marker interface; ShareQQZoneSuccessEvent is the class here that implements it.
 */
package com.rendator.support.thirdparty.eventbus.event

interface ShareSuccessImpl//分享成功接口
