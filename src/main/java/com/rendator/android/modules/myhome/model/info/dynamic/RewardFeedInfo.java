/*
 * Feed entry holding sponsorTopic and userVo objects, parsed into SponsorTopicInfo and UserVoInfo
 * next to the inherited feedType and timeLine.
 */
package com.rendator.android.modules.myhome.model.info.dynamic;

import com.google.gson.annotations.SerializedName;
import com.rendator.android.modules.myhome.model.info.dynamic.sub.SponsorTopicInfo;
import com.rendator.android.modules.myhome.model.info.dynamic.sub.UserVoInfo;

/**
 * 发布 悬赏类型
 * 这个title和avatar获取从sponsorTopicInfo 里面者字段获取
 */
public class RewardFeedInfo extends FeedInfo{
    /**
     * Either nested object is null when its key is missing from the feed item, so read each one
     * through a null check.
     */
    @SerializedName("sponsorTopic")
    private SponsorTopicInfo mSponsorTopicInfo;//悬赏话题内容

    @SerializedName("userVo")
    private UserVoInfo mUserVoInfo;//悬赏用户内容


    public UserVoInfo getUserVoInfo() {
        return mUserVoInfo;
    }

    public void setUserVoInfo(UserVoInfo mUserVoInfo) {
        this.mUserVoInfo = mUserVoInfo;
    }

    public SponsorTopicInfo getSponsorTopicInfo() {
        return mSponsorTopicInfo;
    }

    public void setSponsorTopicInfo(SponsorTopicInfo mSponsorTopicInfo) {
        this.mSponsorTopicInfo = mSponsorTopicInfo;
    }
}
