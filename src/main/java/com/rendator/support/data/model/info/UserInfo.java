/*
 * Holds a Serializable user profile. Fields start as empty strings, zero or false, so EMPTY reads
 * as a blank user. Several fields, such as address, type and isAdmin, have getters but no setters,
 * so their values can only arrive by field access, such as deserialization.
 */
package com.rendator.support.data.model.info;

import java.io.Serializable;

/**
 * The logged-in user's profile, part of LoginInfo and stored with it. EMPTY stands for nobody.
 */
public class UserInfo implements Serializable {

    /**
     * A single shared mutable instance: calling its setters changes it for every holder of EMPTY.
     */
    public static final UserInfo EMPTY = new UserInfo();

    /**
     * String fields default to "" rather than null, so their getters return "" unless a setter
     * passes null.
     */
    private String userId = "";
    private String userName = "";
    private String avatar = "";
    /**
     * Phone number the account is bound to.
     */
    private String cell = "";
    private String address = "";
    private String homecity = "";
    private long ctime;
    private int userLevel;
    /**
     * Account type; 1, 2 and 3 are merchant kinds.
     */
    private int type;
    /**
     * 1 new user, 2 old user, 0 unknown.
     */
    private int regTimeType;
    /**
     * The getter for this flag keeps the name isWhite, and the getter for isAdmin is named
     * isIsAdmin.
     */
    private boolean isWhite;
    private boolean kolUser;
    private boolean isAdmin;
    /**
     * One of the few flags with a setter, so this state can be changed on the stored profile.
     */
    private boolean readCommentRuleStatus;
    private int buyQuota;
    private int credit;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getAddress() {
        return address;
    }

    public String getHomecity() {
        return homecity;
    }

    public long getCtime() {
        return ctime;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public int getType() {
        return type;
    }

    public int getRegTimeType() {
        return regTimeType;
    }

    public boolean isWhite() {
        return isWhite;
    }

    public boolean isKolUser() {
        return kolUser;
    }

    public boolean isIsAdmin() {
        return isAdmin;
    }

    public boolean isReadCommentRuleStatus() {
        return readCommentRuleStatus;
    }

    public void setReadCommentRuleStatus(boolean readCommentRuleStatus) {
        this.readCommentRuleStatus = readCommentRuleStatus;
    }

    public int getBuyQuota() {
        return buyQuota;
    }

    public void setBuyQuota(int buyQuota) {
        this.buyQuota = buyQuota;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }
}
