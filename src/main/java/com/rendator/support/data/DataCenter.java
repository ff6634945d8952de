/*
 * Static entry point for app and login state. Each method except the reading-status pair forwards
 * to the single _DataCenter instance, which keeps AppInfo itself and passes user questions on to
 * _UserCenter. Callers never hold an instance, so state is shared across the app, and calls pass
 * through _DataCenter's lock wherever that method is synchronized. The reading flag is kept here
 * on its own.
 */
package com.rendator.support.data;

import com.rendator.support.data.model.info.AppInfo;
import com.rendator.support.data.model.info.LoginInfo;
import com.rendator.support.data.model.info.UserInfo;

public class DataCenter {
    /**
     * Private, so within this class only setReadingStatus writes it; it starts false and is not
     * covered by the _DataCenter lock.
     */
    private static boolean readingStatus = false ;
    /**
     * Throws so that the class is used only through its static methods.
     */
    private DataCenter(){
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Returns the AppInfo object that _DataCenter holds, not a copy, so changes made to it are
     * seen by every later caller.
     */
    public static AppInfo getAppInfo() {
        return _DataCenter.get().getAppInfo();
    }

    public static String getAppVersionName() {
        return _DataCenter.get().getAppVersionName();
    }

    public static int getAppVersionCode() {
        return _DataCenter.get().getAppVersionCode();
    }

    public static String getDeviceId() {
        return _DataCenter.get().getDeviceId();
    }

    public static String getChannel() {
        return _DataCenter.get().getChannel();
    }

    /**
     * Writes into the shared AppInfo, so getChannel returns the new value afterwards.
     */
    public static void setChannel(String channel) {
        _DataCenter.get().setChannel(channel);
    }

    public static boolean isLogin() {
        return _DataCenter.get().isLogin();
    }

    public static void logout() {
        _DataCenter.get().logout();
    }

    public static LoginInfo getLoginInfo() {
        return _DataCenter.get().getLoginInfo();
    }

    public static UserInfo getUserInfo() {
        return _DataCenter.get().getUserInfo();
    }

    public static String getToken() {
        return _DataCenter.get().getToken();
    }

    public static String getXwsToken() {
        return _DataCenter.get().getXwsToken();
    }

    public static String getOpenId() {
        return _DataCenter.get().getOpenId();
    }

    public static String getPhone() {
        return _DataCenter.get().getPhone();
    }

    public static String getUserId() {
        return _DataCenter.get().getUserId();
    }

    public static boolean isMe(String userId) {
        return _DataCenter.get().isMe(userId);
    }

    /**
     * Forwards to _DataCenter.setLoginUserInfo, which hands the value to _UserCenter.setLoginInfo.
     */
    public static void setLoginInfo(LoginInfo loginInfo) {
        _DataCenter.get().setLoginUserInfo(loginInfo);
    }

    public static void setUserInfo(UserInfo userInfo) {
        _DataCenter.get().setUserInfo(userInfo);
    }

    public static void setUserName(String name) {
        _DataCenter.get().setUserName(name);
    }

    public static void setUserAvatar(String avatar) {
        _DataCenter.get().setUserAvatar(avatar);
    }

    public static void setCommentStatus(boolean status){
        _DataCenter.get().setCommentStatus(status);
    }

    public static boolean isWxUser() {
        return _DataCenter.get().isWxUser();
    }

    /**
     * Reaches _DataCenter.isWhiteUser, which, like the other user-type checks after it, is not
     * synchronized.
     */
    public static boolean isWhiteUser() {
        return _DataCenter.get().isWhiteUser();
    }

    public static boolean isOldUser(){
        return _DataCenter.get().isOldUser();
    }

    public static boolean isNewUser(){
        return _DataCenter.get().isNewUser();
    }

    public static boolean isKolUser() {
        return _DataCenter.get().isKolUser();
    }

    public static void setOpenId(String openId) {
        _DataCenter.get().setOpenId(openId);
    }

    public static boolean isReadingStatus() {
        return readingStatus;
    }

    public static void setReadingStatus(boolean readingStatus) {
        DataCenter.readingStatus = readingStatus;
    }
}
