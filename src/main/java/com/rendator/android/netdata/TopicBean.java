/*
 * Holds one topic record as mutable fields, each with a getter and setter, for use wherever a
 * topic is passed around or serialized. Nothing is computed or checked: each getter returns the
 * stored value and each setter replaces it. Until set, Strings read as null, ints as 0 and
 * booleans as false. Because the class implements Serializable without declaring a
 * serialVersionUID, the runtime derives one from the class structure, so adding, removing or
 * retyping a field stops earlier serialized copies from being read back.
 */
package com.rendator.android.netdata;

import java.io.Serializable;

public class TopicBean implements Serializable {
    /**
     * Identifiers such as this one are Strings, so they are stored and compared as text and no
     * numeric parsing happens here.
     */
    private String topic_id;
    private String topic_title;
    private String topic_url;
    private String topic_urltype;
    private int topic_status;
    private String topic_user_id;
    private int topic_is_level;
    /**
     * Both creation-time fields are plain Strings; this class does no date parsing or formatting,
     * so the format is whatever the setter was given.
     */
    private String topic_ctime_standard;
    private String topic_ctime;

    private String userName;
    private String userAvatar;
    private String homecity;
    private boolean likestatus;
    private String likeimage;
    private String pic;
    private String pagecard;

    /**
     * The price fields are ints, so a price never set and a price of 0 both read as 0 and cannot
     * be told apart here.
     */
    private int price;
    private int pricetype;
    private int last_bid_price;
    private int freight_fee;
    /**
     * Two accessor pairs below read and write this one field, isIsBrand/setIsBrand and
     * isBrand/setBrand, so a value set through either pair is returned by both getters.
     */
    private boolean isBrand;
    private boolean isMerchant;

    public String getPagecard() {
        return pagecard;
    }

    public void setPagecard(String pagecard) {
        this.pagecard = pagecard;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getTopic_url() {
        return topic_url;
    }

    public void setTopic_url(String topic_url) {
        this.topic_url = topic_url;
    }

    public String getTopic_urltype() {
        return topic_urltype;
    }

    public void setTopic_urltype(String topic_urltype) {
        this.topic_urltype = topic_urltype;
    }

    public int getTopic_status() {
        return topic_status;
    }

    public void setTopic_status(int topic_status) {
        this.topic_status = topic_status;
    }

    public String getTopic_user_id() {
        return topic_user_id;
    }

    public void setTopic_user_id(String topic_user_id) {
        this.topic_user_id = topic_user_id;
    }

    public int getTopic_is_level() {
        return topic_is_level;
    }

    public void setTopic_is_level(int topic_is_level) {
        this.topic_is_level = topic_is_level;
    }

    public String getTopic_ctime_standard() {
        return topic_ctime_standard;
    }

    public void setTopic_ctime_standard(String topic_ctime_standard) {
        this.topic_ctime_standard = topic_ctime_standard;
    }

    public String getTopic_ctime() {
        return topic_ctime;
    }

    public void setTopic_ctime(String topic_ctime) {
        this.topic_ctime = topic_ctime;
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

    public String getHomecity() {
        return homecity;
    }

    public void setHomecity(String homecity) {
        this.homecity = homecity;
    }

    public boolean isLikestatus() {
        return likestatus;
    }

    public void setLikestatus(boolean likestatus) {
        this.likestatus = likestatus;
    }

    public String getLikeimage() {
        return likeimage;
    }

    public void setLikeimage(String likeimage) {
        this.likeimage = likeimage;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPricetype() {
        return pricetype;
    }

    public void setPricetype(int pricetype) {
        this.pricetype = pricetype;
    }

    public int getLast_bid_price() {
        return last_bid_price;
    }

    public void setLast_bid_price(int last_bid_price) {
        this.last_bid_price = last_bid_price;
    }

    public int getFreight_fee() {
        return freight_fee;
    }

    public void setFreight_fee(int freight_fee) {
        this.freight_fee = freight_fee;
    }

    public boolean isIsBrand() {
        return isBrand;
    }

    public void setIsBrand(boolean isBrand) {
        this.isBrand = isBrand;
    }

    /**
     * These accessors drop the "is" from the field name: the getter is isMerchant and the setter
     * is setMerchant.
     */
    public boolean isMerchant() {
        return isMerchant;
    }

    public void setMerchant(boolean merchant) {
        isMerchant = merchant;
    }

    /**
     * This is the second accessor pair on the isBrand field, alongside isIsBrand and setIsBrand
     * above, so the two pairs always return the same value.
     */
    public boolean isBrand() {
        return isBrand;
    }

    public void setBrand(boolean brand) {
        isBrand = brand;
    }
}
