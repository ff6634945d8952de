package com.rendator.support.thirdparty.eventbus.event

/**
 * 福利tab条件跳转
 */
class MainViewPagerSwitchEvent(
    var position: Int = 0//要跳转到哪个tab
)
