package com.rendator.support.thirdparty.getui

import com.igexin.sdk.PushService

/**
 * 厂商推送长连接
 *
 * 应用场景:
 *  1.用于建立个推消息通道
 */
class GeTuiService : PushService(){




}
