/*
 * Carries one mutable callback string and has no behavior of its own.
 */
package com.rendator.support.thirdparty.eventbus.event

class AddPushClickCallBack(var callBack:String)//订阅推送callBack
