package com.rendator.android.modules.myhome.model.info.dynamic.sub;

/**
 * The user a feed item points at (a followed friend, or the receiver of a topic). Field names are
 * the JSON keys.
 */
public class ToUserInfo {

    private String userId;
    private String userName;
    private String userAvatar;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }
}
