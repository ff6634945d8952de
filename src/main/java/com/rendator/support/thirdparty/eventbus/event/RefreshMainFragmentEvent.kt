package com.rendator.support.thirdparty.eventbus.event

//从商品跳转到通知告诉popualar和timeline刷新列表数据
class RefreshMainFragmentEvent
