/*
 * Holds a user profile together with its info object and a page of that user's topics. The
 * constructor pre-creates info and topics, and getUser_id and getKol replace null with "" and
 * false. Every other accessor returns or stores its field as is.
 */
package com.rendator.android.netdata.detail;

import java.io.Serializable;

public class GiverBean implements Serializable {

    private int credit;
    private int user_level;
    private String user_realname;
    private String userAvatar;
    /**
     * userName and user_name are separate fields with separate accessors, so setting one leaves
     * the other unchanged; the same holds for userAvatar and userDefineAvatar.
     */
    private String userName;
    private int user_topic_count;
    private String user_id;
    private String user_name;
    private GiverBeanInfo info;
    private int user_follower_count;
    private int user_quotas;
    private boolean isBrand;
    private String user_homecity;
    private String userDefineAvatar;
    private boolean isAdmin;
    /**
     * This is a Boolean wrapper rather than boolean, so it is null when never set; getKol hides
     * that by reporting null as false.
     */
    private Boolean isKol;
    private GiverBeanTopics topics;

    public GiverBean() {
        super();
        // Creating both nested objects up front means getInfo and getTopics return non-null values
        // on a fresh instance; only passing null to setInfo or setTopics brings null back.
        info = new GiverBeanInfo();
        topics = new GiverBeanTopics();
    }

    public boolean isIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean admin) {
        isAdmin = admin;
    }

    public String getUserDefineAvatar() {
        return userDefineAvatar;
    }

    public void setUserDefineAvatar(String userDefineAvatar) {
        this.userDefineAvatar = userDefineAvatar;
    }

    public String getUser_homecity() {
        return user_homecity;
    }

    public void setUser_homecity(String user_homecity) {
        this.user_homecity = user_homecity;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getUser_level() {
        return user_level;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

    public String getUser_realname() {
        return user_realname;
    }

    public void setUser_realname(String user_realname) {
        this.user_realname = user_realname;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUser_topic_count() {
        return user_topic_count;
    }

    public void setUser_topic_count(int user_topic_count) {
        this.user_topic_count = user_topic_count;
    }

    public boolean getIsBrand() {
        return isBrand;
    }

    public void setIsBrand(boolean isBrand) {
        this.isBrand = isBrand;
    }

    public int getUser_quotas() {
        return user_quotas;
    }

    public void setUser_quotas(int user_quotas) {
        this.user_quotas = user_quotas;
    }

    public int getUser_follower_count() {
        return user_follower_count;
    }

    public void setUser_follower_count(int user_follower_count) {
        this.user_follower_count = user_follower_count;
    }

    public String getUser_id() {
        // Returns "" instead of null so callers can call String methods on the result, which means
        // an empty id and a missing one look the same.
        return user_id== null ? "" : user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public GiverBeanInfo getInfo() {
        return info;
    }

    public void setInfo(GiverBeanInfo info) {
        this.info = info;
    }

    public GiverBeanTopics getTopics() {
        return topics;
    }

    public void setTopics(GiverBeanTopics topics) {
        this.topics = topics;
    }

    public Boolean getKol() {
        // For example, with isKol null this returns false, and with Boolean.TRUE it returns true.
        return isKol == null ? false : isKol;
    }

    public void setKol(Boolean kol) {
        isKol = kol;
    }
}
