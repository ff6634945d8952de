/*
 * Holds app state as a lazily built singleton and routes user and login calls to _UserCenter. The
 * first call to get() loads Holder, whose class initialization creates the one instance. Most
 * methods are synchronized on that instance, so reads and writes made through them take turns. The
 * class is package-private and is reached by code in its package, such as DataCenter.
 */
package com.rendator.support.data;

import com.rendator.support.data.model.info.AppInfo;
import com.rendator.support.data.model.info.LoginInfo;
import com.rendator.support.data.model.info.UserInfo;

class _DataCenter {
    /**
     * Created once together with the singleton; setChannel changes it in place rather than
     * replacing it.
     */
    private AppInfo mAppInfo = new AppInfo();

    /**
     * Needs no locking: the JVM initializes Holder once, on first use, and every thread sees the
     * same INSTANCE.
     */
    public static _DataCenter get() {
        return _DataCenter.Holder.INSTANCE;
    }

    private _DataCenter() {
    }

    /**
     * The lock covers only the return; callers then use the AppInfo outside it.
     */
    public synchronized AppInfo getAppInfo() {
        return mAppInfo;
    }

    public synchronized String getAppVersionName() {
        return mAppInfo.getVersionName();
    }

    public synchronized int getAppVersionCode() {
        return mAppInfo.getVersionCode();
    }

    public synchronized String getDeviceId() {
        return mAppInfo.getDeviceId();
    }

    public synchronized String getChannel() {
        return mAppInfo.getChannel();
    }

    public synchronized void setChannel(String channel) {
        mAppInfo.setChannel(channel);
    }

    /**
     * Holds this object's lock while asking _UserCenter, so this call cannot overlap another
     * synchronized call on this object.
     */
    public synchronized boolean isLogin() {
        return _UserCenter.get().isLogin();
    }

    public synchronized void logout() {
        _UserCenter.get().logout();
    }

    public synchronized void setUserInfo(UserInfo userInfo) {
        _UserCenter.get().setUserInfo(userInfo);
    }

    public synchronized void setLoginUserInfo(LoginInfo loginInfo) {
        _UserCenter.get().setLoginInfo(loginInfo);
    }

    public synchronized UserInfo getUserInfo() {
        return _UserCenter.get().getUserInfo();
    }

    public synchronized LoginInfo getLoginInfo() {
        return _UserCenter.get().getLoginInfo();
    }

    public synchronized String getToken() {
        return _UserCenter.get().getToken();
    }

    public synchronized String getXwsToken() {
        return _UserCenter.get().getXwsToken();
    }

    public synchronized String getOpenId() {
        return _UserCenter.get().getOpenId();
    }

    public synchronized String getPhone() {
        return _UserCenter.get().getPhone();
    }

    public synchronized String getUserId() {
        return _UserCenter.get().getUserId();
    }

    public synchronized boolean isMe(String userId) {
        return _UserCenter.get().isMe(userId);
    }

    public synchronized void setUserName(String name) {
        _UserCenter.get().setUserName(name);
    }

    public synchronized void setUserAvatar(String avatar) {
        _UserCenter.get().setUserAvatar(avatar);
    }

    public synchronized void setCommentStatus(boolean status){
        _UserCenter.get().setCommentStatus(status);
    }

    public synchronized void setOpenId(String  openId) {
        _UserCenter.get().setOpenId(openId);
    }

    public synchronized boolean isWxUser() {
        return _UserCenter.get().isWxUser();
    }

    /**
     * Not synchronized, unlike the methods above, so it can run while another thread is inside a
     * synchronized method of this object.
     */
    public boolean isWhiteUser() {
        return _UserCenter.get().isWhiteUser();
    }

    public boolean isOldUser() {
       return _UserCenter.get().isOldUser();
    }

    public boolean isNewUser() {
        return _UserCenter.get().isNewUser();
    }

    public boolean isKolUser() {
        return _UserCenter.get().isKolUser();
    }

    static class Holder {
        public static final _DataCenter INSTANCE = new _DataCenter();
    }
}
