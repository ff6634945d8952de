/*
 * Feed entry whose content object is parsed into ContentFriendFeedInfo, on top of the feedType and
 * timeLine fields inherited from FeedInfo.
 */
package com.rendator.android.modules.myhome.model.info.dynamic;

import com.google.gson.annotations.SerializedName;
import com.rendator.android.modules.myhome.model.info.dynamic.content.ContentFriendFeedInfo;

//关注好友创建话题动态
public class FollowFriendFeedInfo extends FeedInfo {

    @SerializedName("content")
    private ContentFriendFeedInfo mContent;

    public ContentFriendFeedInfo getContent() {
        return mContent;
    }

    public void setContent(ContentFriendFeedInfo mContent) {
        this.mContent = mContent;
    }
}
