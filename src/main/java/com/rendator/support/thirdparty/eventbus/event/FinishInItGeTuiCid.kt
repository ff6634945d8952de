/*
 * A marker with no fields; GeTuiClientService posts it on the default EventBus once a client id
 * arrives.
 */
package com.rendator.support.thirdparty.eventbus.event

class FinishInItGeTuiCid//判断个推初始化是否完成
