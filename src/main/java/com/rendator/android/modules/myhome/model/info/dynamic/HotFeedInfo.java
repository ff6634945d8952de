/*
 * Feed entry with a content payload parsed into ContentHotInfo, null when absent; other feed
 * classes extend it to reuse the same content shape.
 */
package com.rendator.android.modules.myhome.model.info.dynamic;

import com.google.gson.annotations.SerializedName;
import com.rendator.android.modules.myhome.model.info.dynamic.content.ContentHotInfo;

public class HotFeedInfo extends FeedInfo {
    @SerializedName("content")
    private ContentHotInfo mContent;

    public ContentHotInfo getContent() {
        return mContent;
    }

    public void setContent(ContentHotInfo mContent) {
        this.mContent = mContent;
    }
}
