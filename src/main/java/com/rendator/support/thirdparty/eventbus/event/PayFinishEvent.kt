package com.rendator.support.thirdparty.eventbus.event

//支付完成
class PayFinishEvent//一级代理商支付完成
