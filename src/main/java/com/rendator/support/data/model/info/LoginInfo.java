/*
 * Mutable holder for a login result: user info, tokens, open id, phone, registration flags and an
 * Extend object. Fields start at empty strings, false, -1 or UserInfo.EMPTY rather than null.
 * setUserInfo keeps that rule by mapping null back to UserInfo.EMPTY, and the other setters store
 * whatever they are given.
 */
package com.rendator.support.data.model.info;

public class LoginInfo {

    /**
     * Shared instance; because every setter mutates, a change to EMPTY is seen by every caller
     * holding it.
     */
    public final static LoginInfo EMPTY = new LoginInfo();

    /**
     * 用户信息
     */
    private UserInfo userInfo = UserInfo.EMPTY;
    private String token = "";
    private String xwsToken = "";
    private boolean needUserInfo = false;
    /**
     * Int flag that starts at -1; the code here attaches no meaning to its values.
     */
    private int needPhoneNo = -1;
    private String openId = "";
    private String phone = "";
    /**
     * 是否是首次注册用户
     */
    private boolean firstRegister = false;

    private Extend extend = new Extend();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        // Null becomes the shared UserInfo.EMPTY, so getUserInfo does not return null through this
        // setter.
        this.userInfo = userInfo == null ? UserInfo.EMPTY : userInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getXwsToken() {
        return xwsToken;
    }

    public void setXwsToken(String xwsToken) {
        this.xwsToken = xwsToken;
    }

    public boolean isNeedUserInfo() {
        return needUserInfo;
    }

    public void setNeedUserInfo(boolean needUserInfo) {
        this.needUserInfo = needUserInfo;
    }

    public int getNeedPhoneNo() {
        return needPhoneNo;
    }

    public void setNeedPhoneNo(int needPhoneNo) {
        this.needPhoneNo = needPhoneNo;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isFirstRegister() {
        return firstRegister;
    }

    public void setFirstRegister(boolean firstRegister) {
        this.firstRegister = firstRegister;
    }

    public Extend getExtend() {
        return extend;
    }

    public void setExtend(Extend extend) {
        this.extend = extend;
    }
}
