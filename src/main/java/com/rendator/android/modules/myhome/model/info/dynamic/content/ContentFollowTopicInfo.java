package com.rendator.android.modules.myhome.model.info.dynamic.content;

import com.google.gson.annotations.SerializedName;
import com.rendator.android.modules.myhome.model.info.dynamic.sub.TagInfo;

/**
 * Content of a "followed a topic" feed item: the topic (hashtag) that was followed.
 */
public class ContentFollowTopicInfo {

    @SerializedName("tagVo")
    private TagInfo mTagInfo;

    public TagInfo getTagInfo() {
        return mTagInfo;
    }

    public void setTagInfo(TagInfo mTagInfo) {
        this.mTagInfo = mTagInfo;
    }
}
