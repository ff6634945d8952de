package com.rendator.android.modules.myhome.model.info.dynamic;

//发布了视频悬赏
public class ReciveVideoFeedInfo extends HotFeedInfo {
}
