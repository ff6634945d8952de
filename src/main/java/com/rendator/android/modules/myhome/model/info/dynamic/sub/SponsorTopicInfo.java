/*
 * Describes one sponsored topic: its author, counters and price, plus nested OptInfoInfo,
 * ToUserInfo, comment and tag data, filled by Gson from keys that match the field names. It
 * declares the same fields in the same order as TopicVoInfo, but the two share no supertype.
 * Neither can stand in for the other, and a field added to one must be added to the other by hand.
 * Every member is a plain field with a getter and setter, and no method reads another field or
 * keeps values in step.
 */
package com.rendator.android.modules.myhome.model.info.dynamic.sub;

import java.util.List;

public class SponsorTopicInfo {

    /**
     * topicId and topicUserId are Strings, unlike the int ids in CommentInfo and TagInfo.
     */
    private String topicId;
    private String topicPic;
    private String topicBigPic;
    private String topicVideo;
    private String videoPic;
    private String pageCard;
    private String userAvatar;
    private String userName;
    /**
     * Gson reads int fields only from whole numbers. 12 or 12.0 gives 12, while 12.5, or any value
     * above 2147483647, makes parsing fail.
     */
    private int userLevel;
    private String homeCity;
    /**
     * Gson reads a boolean field from JSON true or false, or from a string it parses. A number
     * such as 1 is not accepted.
     */
    private boolean likeStatus;
    private String topicTitle;
    private String topicAbstract;
    /**
     * The counters are plain ints set from the payload. setLikeStatus does not touch
     * topicLikeCount, so a local like must update both fields.
     */
    private int topicSponsorCount;
    private int topicLikeCount;
    private int topicCommentCount;
    private int topicShareCount;
    private String topicUserId;
    private int topicCtime;
    private int topicType;
    private int topicStatus;
    private int price;
    private int priceType;
    /**
     * With Gson the JSON keys are "isMerchant" and "isBrand", taken from the field names. The isIs
     * getter names play no part in parsing.
     */
    private boolean isMerchant;
    private boolean isBrand;
    /**
     * Null when the payload has no optInfo key, so callers must check for null before reading its
     * strings.
     */
    private OptInfoInfo optInfo;
    /**
     * Kept as ints rather than booleans, so any whole number in the payload is stored as sent.
     * This class attaches no meaning to particular values.
     */
    private int topicUserFollowFlag;
    private int userSponsorFlag;
    private ToUserInfo toUser;
    /**
     * An absent list key leaves comments or tags null, not empty, so iterating them needs a null
     * check.
     */
    private List<CommentInfo> comments;
    private List<TagInfo> tags;


    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicPic() {
        return topicPic;
    }

    public void setTopicPic(String topicPic) {
        this.topicPic = topicPic;
    }

    public String getTopicBigPic() {
        return topicBigPic;
    }

    public void setTopicBigPic(String topicBigPic) {
        this.topicBigPic = topicBigPic;
    }

    public String getTopicVideo() {
        return topicVideo;
    }

    public void setTopicVideo(String topicVideo) {
        this.topicVideo = topicVideo;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public String getPageCard() {
        return pageCard;
    }

    public void setPageCard(String pageCard) {
        this.pageCard = pageCard;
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

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getHomeCity() {
        return homeCity;
    }

    public void setHomeCity(String homeCity) {
        this.homeCity = homeCity;
    }

    public boolean isLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(boolean likeStatus) {
        this.likeStatus = likeStatus;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicAbstract() {
        return topicAbstract;
    }

    public void setTopicAbstract(String topicAbstract) {
        this.topicAbstract = topicAbstract;
    }

    public int getTopicSponsorCount() {
        return topicSponsorCount;
    }

    public void setTopicSponsorCount(int topicSponsorCount) {
        this.topicSponsorCount = topicSponsorCount;
    }

    public int getTopicLikeCount() {
        return topicLikeCount;
    }

    public void setTopicLikeCount(int topicLikeCount) {
        this.topicLikeCount = topicLikeCount;
    }

    public int getTopicCommentCount() {
        return topicCommentCount;
    }

    public void setTopicCommentCount(int topicCommentCount) {
        this.topicCommentCount = topicCommentCount;
    }

    public int getTopicShareCount() {
        return topicShareCount;
    }

    public void setTopicShareCount(int topicShareCount) {
        this.topicShareCount = topicShareCount;
    }

    public String getTopicUserId() {
        return topicUserId;
    }

    public void setTopicUserId(String topicUserId) {
        this.topicUserId = topicUserId;
    }

    public int getTopicCtime() {
        return topicCtime;
    }

    public void setTopicCtime(int topicCtime) {
        this.topicCtime = topicCtime;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public int getTopicStatus() {
        return topicStatus;
    }

    public void setTopicStatus(int topicStatus) {
        this.topicStatus = topicStatus;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public boolean isIsMerchant() {
        return isMerchant;
    }

    public void setIsMerchant(boolean isMerchant) {
        this.isMerchant = isMerchant;
    }

    public boolean isIsBrand() {
        return isBrand;
    }

    public void setIsBrand(boolean isBrand) {
        this.isBrand = isBrand;
    }

    public OptInfoInfo getOptInfo() {
        return optInfo;
    }

    public void setOptInfo(OptInfoInfo optInfo) {
        this.optInfo = optInfo;
    }

    public int getTopicUserFollowFlag() {
        return topicUserFollowFlag;
    }

    public void setTopicUserFollowFlag(int topicUserFollowFlag) {
        this.topicUserFollowFlag = topicUserFollowFlag;
    }

    public int getUserSponsorFlag() {
        return userSponsorFlag;
    }

    public void setUserSponsorFlag(int userSponsorFlag) {
        this.userSponsorFlag = userSponsorFlag;
    }

    public ToUserInfo getToUser() {
        return toUser;
    }

    public void setToUser(ToUserInfo toUser) {
        this.toUser = toUser;
    }

    /**
     * Returns the comments list typed as List<?>. Elements come back as Object, and a caller must
     * cast them to CommentInfo, although setComments still takes List<CommentInfo>.
     */
    public List<?> getComments() {
        return comments;
    }

    public void setComments(List<CommentInfo> comments) {
        this.comments = comments;
    }

    public List<TagInfo> getTags() {
        return tags;
    }

    public void setTags(List<TagInfo> tags) {
        this.tags = tags;
    }

}
