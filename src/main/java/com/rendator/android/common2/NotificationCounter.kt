package com.rendator.android.common2

import com.rendator.common.utils.xutils.XSPUtils

// How many times the notification prompt has been shown, persisted across launches.
var checkCount: Int = XSPUtils.getInt("followedUserNotificationCheckCount", 0)
