package com.rendator.android.modules.myhome.model.info.dynamic;

//收到了视频反馈
public class ThanksVideoFeedInfo extends HotFeedInfo {
}
