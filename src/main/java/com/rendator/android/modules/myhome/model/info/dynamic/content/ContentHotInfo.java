/*
 * Pairs one topic with its author for a hot-content entry. Gson fills mTopicVoInfo from the
 * "topicVo" key and mUserVoInfo from "userVo", and leaves either one null when its key is absent.
 */
package com.rendator.android.modules.myhome.model.info.dynamic.content;

import com.google.gson.annotations.SerializedName;
import com.rendator.android.modules.myhome.model.info.dynamic.sub.TopicVoInfo;
import com.rendator.android.modules.myhome.model.info.dynamic.sub.UserVoInfo;

public class ContentHotInfo {

    /**
     * The m prefix never reaches JSON, because the annotation fixes the key.
     */
    @SerializedName("topicVo")
    private TopicVoInfo mTopicVoInfo;

    @SerializedName("userVo")
    private UserVoInfo mUserVoInfo;

    public TopicVoInfo getTopicVoInfo() {
        return mTopicVoInfo;
    }

    public void setTopicVoInfo(TopicVoInfo mTopicVoInfo) {
        this.mTopicVoInfo = mTopicVoInfo;
    }

    public UserVoInfo getUserVoInfo() {
        return mUserVoInfo;
    }

    public void setUserVoInfo(UserVoInfo mUserVoInfo) {
        this.mUserVoInfo = mUserVoInfo;
    }
}
