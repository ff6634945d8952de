package com.rendator.android.modules.myhome.model.info.dynamic.sub;

/**
 * One entry of a "followed friends" feed item: the friend who was followed.
 */
public class FollowFriendInfo {

    private ToUserInfo toUser;

    public ToUserInfo getToUser() {
        return toUser;
    }

    public void setToUser(ToUserInfo toUser) {
        this.toUser = toUser;
    }
}
