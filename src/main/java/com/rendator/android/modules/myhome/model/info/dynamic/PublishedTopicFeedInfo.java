package com.rendator.android.modules.myhome.model.info.dynamic;

//我关注的人发布了话题类型
//注意这个类型和 热门动态的格式是一样的，所以代码也要重用
public class PublishedTopicFeedInfo extends HotFeedInfo {
}
