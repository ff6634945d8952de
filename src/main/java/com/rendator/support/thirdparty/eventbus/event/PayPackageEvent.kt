package com.rendator.support.thirdparty.eventbus.event

//打开支付弹窗
class PayPackageEvent//一级代理商弹支付窗
