/*
 * Feed entry that adds a content payload parsed into ContentFollowTopicInfo; the inherited
 * feedType and timeLine come from the same JSON object.
 */
package com.rendator.android.modules.myhome.model.info.dynamic;

import com.google.gson.annotations.SerializedName;
import com.rendator.android.modules.myhome.model.info.dynamic.content.ContentFollowTopicInfo;

public class FollowTopicFeedInfo extends FeedInfo {
    @SerializedName("content")
    private ContentFollowTopicInfo mContent;

    public ContentFollowTopicInfo getContent() {
        return mContent;
    }

    public void setContent(ContentFollowTopicInfo mContent) {
        this.mContent = mContent;
    }
}
