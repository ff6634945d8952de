/*
 * Holds one user's profile as a flat, Serializable set of fields: identifiers, contact details,
 * counts, scores, settings and two boolean flags. Each getter returns one field and each setter
 * overwrites one field with no validation. Fields never constrain each other, and setters may run
 * in any order.
 */
package com.rendator.android.netdata.detail;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing its fields or methods changes the
 * computed UID and breaks reading earlier serialized copies.
 */
public class SponsorsBean implements Serializable {

    /**
     * A String rather than a number, so identifiers must be compared with equals, not ==.
     */
    private String user_id;
    private String user_cell;
    /**
     * user_ctime and user_atime are int, limited to 2,147,483,647, unlike the long time fields in
     * InfoBean.
     */
    private int user_ctime;
    private int user_status;
    private String user_wechat_id;

    private String user_realname;
    private String user_address;
    private String user_email;
    private String user_secret;
    private int user_atime;

    private int user_level;
    /**
     * user_name and userName, declared further down, are separate fields with separate accessors;
     * setting one leaves the other unchanged.
     */
    private String   user_name;
    private String   user_alias;
    private String   user_title;
    /**
     * The counts are plain ints with no lower bound, so a setter accepts negative values.
     */
    private int      user_follow_count;

    private int      user_follower_count;
    private int      user_survey_score;
    private int      user_relation_count;
    private int      user_topic_count;
    private int      user_comment_count;

    private String userRegfrom;
    /**
     * userDefineAvatar and userAvatar are independent; neither is used as a fallback for the other
     * in this class.
     */
    private String userDefineAvatar;
    /**
     * Kept as a raw String; nothing here parses or validates it.
     */
    private String user_setting;
    private int    userType;
    private int    user_quotas;
    private String userAvatar;
    private String user_homecity;
    private int    sceneId;
    /**
     * An int that defaults to 0; no set of allowed values is enforced here.
     */
    private int    userGender;
    private String user_profile;
    private int    allowcommenting;

    private int    credit;

    private int    user_help_flowers;
    /**
     * An int rather than a boolean, so any integer value is accepted.
     */
    private int    user_is_privite_sms;
    private String userName;
    /**
     * A boolean field whose own name starts with is, which is why its accessors are named
     * isIsAdmin and setIsAdmin; bean introspection reads the property as isAdmin.
     */
    private boolean isAdmin;
    private boolean isBrand;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getUser_status() {
        return user_status;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
    }

    public String getUser_cell() {
        return user_cell;
    }

    public void setUser_cell(String user_cell) {
        this.user_cell = user_cell;
    }

    public String getUser_wechat_id() {
        return user_wechat_id;
    }

    public void setUser_wechat_id(String user_wechat_id) {
        this.user_wechat_id = user_wechat_id;
    }

    public String getUser_realname() {
        return user_realname;
    }

    public void setUser_realname(String user_realname) {
        this.user_realname = user_realname;
    }

    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getUser_secret() {
        return user_secret;
    }

    public void setUser_secret(String user_secret) {
        this.user_secret = user_secret;
    }

    public int getUser_ctime() {
        return user_ctime;
    }

    public void setUser_ctime(int user_ctime) {
        this.user_ctime = user_ctime;
    }

    public int getUser_atime() {
        return user_atime;
    }

    public void setUser_atime(int user_atime) {
        this.user_atime = user_atime;
    }

    public int getUser_level() {
        return user_level;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_alias() {
        return user_alias;
    }

    public void setUser_alias(String user_alias) {
        this.user_alias = user_alias;
    }

    public String getUser_title() {
        return user_title;
    }

    public void setUser_title(String user_title) {
        this.user_title = user_title;
    }

    public int getUser_follow_count() {
        return user_follow_count;
    }

    public void setUser_follow_count(int user_follow_count) {
        this.user_follow_count = user_follow_count;
    }

    public int getUser_follower_count() {
        return user_follower_count;
    }

    public void setUser_follower_count(int user_follower_count) {
        this.user_follower_count = user_follower_count;
    }

    public int getUser_survey_score() {
        return user_survey_score;
    }

    public void setUser_survey_score(int user_survey_score) {
        this.user_survey_score = user_survey_score;
    }

    public int getUser_relation_count() {
        return user_relation_count;
    }

    public void setUser_relation_count(int user_relation_count) {
        this.user_relation_count = user_relation_count;
    }

    public int getUser_topic_count() {
        return user_topic_count;
    }

    public void setUser_topic_count(int user_topic_count) {
        this.user_topic_count = user_topic_count;
    }

    public int getUser_comment_count() {
        return user_comment_count;
    }

    public void setUser_comment_count(int user_comment_count) {
        this.user_comment_count = user_comment_count;
    }

    public String getUser_setting() {
        return user_setting;
    }

    public void setUser_setting(String user_setting) {
        this.user_setting = user_setting;
    }

    public String getUserDefineAvatar() {
        return userDefineAvatar;
    }

    public void setUserDefineAvatar(String userDefineAvatar) {
        this.userDefineAvatar = userDefineAvatar;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUser_homecity() {
        return user_homecity;
    }

    public void setUser_homecity(String user_homecity) {
        this.user_homecity = user_homecity;
    }

    public int getUserGender() {
        return userGender;
    }

    public void setUserGender(int userGender) {
        this.userGender = userGender;
    }

    public String getUserRegfrom() {
        return userRegfrom;
    }

    public void setUserRegfrom(String userRegfrom) {
        this.userRegfrom = userRegfrom;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUser_profile() {
        return user_profile;
    }

    public void setUser_profile(String user_profile) {
        this.user_profile = user_profile;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getAllowcommenting() {
        return allowcommenting;
    }

    public void setAllowcommenting(int allowcommenting) {
        this.allowcommenting = allowcommenting;
    }

    public int getUser_help_flowers() {
        return user_help_flowers;
    }

    public void setUser_help_flowers(int user_help_flowers) {
        this.user_help_flowers = user_help_flowers;
    }

    /**
     * Returns the int as stored, so callers must compare it with specific values themselves.
     */
    public int getUser_is_privite_sms() {
        return user_is_privite_sms;
    }

    public void setUser_is_privite_sms(int user_is_privite_sms) {
        this.user_is_privite_sms = user_is_privite_sms;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUser_quotas() {
        return user_quotas;
    }

    public void setUser_quotas(int user_quotas) {
        this.user_quotas = user_quotas;
    }

    /**
     * The doubled prefix comes from applying the boolean is convention to a field already named
     * isAdmin.
     */
    public boolean isIsAdmin() {
        return isAdmin;
    }

    /**
     * The parameter is named admin, so it does not shadow the field, and the assignment needs no
     * this.
     */
    public void setIsAdmin(boolean admin) {
        isAdmin = admin;
    }

    public boolean isIsBrand() {
        return isBrand;
    }

    /**
     * Same pattern as setIsAdmin, with the parameter named brand.
     */
    public void setIsBrand(boolean brand) {
        isBrand = brand;
    }
}
