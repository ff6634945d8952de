package com.rendator.support.thirdparty.eventbus.event

//修改当前正在签到状态
class SetSignedIn(var hasSignedIn: Boolean = false)
