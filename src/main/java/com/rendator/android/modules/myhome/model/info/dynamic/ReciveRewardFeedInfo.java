/*
 * Feed entry carrying two nested objects, sponsorTopic as SponsorTopicInfo and userVo as
 * UserVoInfo, read by Gson beside the inherited FeedInfo fields; its fields and keys match
 * RewardFeedInfo, but the two classes share no parent beyond FeedInfo.
 */
package com.rendator.android.modules.myhome.model.info.dynamic;

import com.google.gson.annotations.SerializedName;
import com.rendator.android.modules.myhome.model.info.dynamic.sub.SponsorTopicInfo;
import com.rendator.android.modules.myhome.model.info.dynamic.sub.UserVoInfo;

public class ReciveRewardFeedInfo extends FeedInfo {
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
