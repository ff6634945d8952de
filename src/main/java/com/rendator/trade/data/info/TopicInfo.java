/*
 * Plain data holder for one topic card: author, title, picture, price, like counts and watch
 * state. WaterFallFactory decodes it as the data of a TopicWaterFallInfo through
 * GsonWrapper.fromJson, and since no field carries @SerializedName, each JSON key must equal a
 * field name as written. Apart from height and width, every field has a plain getter and setter
 * with no checks, so null strings and zero numbers pass through unchanged.
 */
package com.rendator.trade.data.info;

public class TopicInfo {
    /**
     * Starts at 1 and has no setter, so outside this class only decoding can change it.
     */
    private int height = 1;
    /**
     * Like height, it has no setter; it stays 0 until decoding fills it.
     */
    private int width;
    private int priceType;
    private int price;
    private int topicLikeCount;
    private String topicTitle;
    private String topicPic;
    private String userAvatar;
    private String userName;
    private String homeCity;
    private int topicStatus;
    private int likeStatus;

    private String topicId;
    private String topicUserId;
    /**
     * These field names keep the is prefix, so the JSON keys they match are isKOL, isMerchant and
     * isWatched.
     */
    private boolean isKOL;
    private boolean isMerchant;
    private boolean isWatched;
    private int topicUserLevel;
    private String topicSetting;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getTopicLikeCount() {
        return topicLikeCount;
    }

    public void setTopicLikeCount(int topicLikeCount) {
        this.topicLikeCount = topicLikeCount;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicPic() {
        return topicPic;
    }

    public void setTopicPic(String topicPic) {
        this.topicPic = topicPic;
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

    public String getHomeCity() {
        return homeCity;
    }

    public void setHomeCity(String homeCity) {
        this.homeCity = homeCity;
    }

    public int getTopicStatus() {
        return topicStatus;
    }

    public void setTopicStatus(int topicStatus) {
        this.topicStatus = topicStatus;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicUserId() {
        return topicUserId;
    }

    public void setTopicUserId(String topicUserId) {
        this.topicUserId = topicUserId;
    }

    /**
     * The doubled prefix makes the bean property name isKOL, matching the field; isIsMerchant and
     * isIsWatched follow the same pattern.
     */
    public boolean isIsKOL() {
        return isKOL;
    }

    public void setIsKOL(boolean isKOL) {
        this.isKOL = isKOL;
    }

    public boolean isIsMerchant() {
        return isMerchant;
    }

    public void setIsMerchant(boolean isMerchant) {
        this.isMerchant = isMerchant;
    }

    public boolean isIsWatched() {
        return isWatched;
    }

    public void setIsWatched(boolean isWatched) {
        this.isWatched = isWatched;
    }

    public int getTopicUserLevel() {
        return topicUserLevel;
    }

    public void setTopicUserLevel(int topicUserLevel) {
        this.topicUserLevel = topicUserLevel;
    }

    public String getTopicSetting() {
        return topicSetting;
    }

    public void setTopicSetting(String topicSetting) {
        this.topicSetting = topicSetting;
    }
}
