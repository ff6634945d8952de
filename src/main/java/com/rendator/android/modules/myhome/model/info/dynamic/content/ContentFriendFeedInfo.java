/*
 * Holds one friend-feed payload parsed with Gson: the "count" key fills count, and the "list" key
 * fills friends with FollowFriendInfo entries.
 */
package com.rendator.android.modules.myhome.model.info.dynamic.content;

import com.google.gson.annotations.SerializedName;
import com.rendator.android.modules.myhome.model.info.dynamic.sub.FollowFriendInfo;

import java.util.List;

public class ContentFriendFeedInfo {

    /**
     * Stored separately from the list, so nothing here keeps it equal to friends.size().
     */
    @SerializedName("count")
    private int count;

    @SerializedName("list")
    private List<FollowFriendInfo> friends;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<FollowFriendInfo> getFriends() {
        return friends;
    }

    public void setFriends(List<FollowFriendInfo> friends) {
        this.friends = friends;
    }
}
