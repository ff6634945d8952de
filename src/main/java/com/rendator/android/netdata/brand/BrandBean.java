/*
 * Holds one recommended item as a mutable bean: topic details, the poster's name and avatar,
 * merchant details, price data, like state and a nested OptInfoBean of display marks. Every
 * accessor only returns or replaces its field, with no validation or defaults, so unset object
 * fields read as null, ints as 0 and booleans as false. The class is Serializable, and because
 * optInfo is serialized along with it, the nested type must stay Serializable too. BrandDataBean
 * holds a list of these as one page of results.
 */
package com.rendator.android.netdata.brand;

import java.io.Serializable;

public class BrandBean implements Serializable {
    private int algType;
    /**
     * Unlike in TopicBean, this flag is named brand, so its accessors are isBrand and setBrand.
     */
    private boolean brand;
    private String homeCity;
    private String likeImage;
    private String merchantLogo;
    private String merchantName;
    /**
     * This stays null until setOptInfo is called, so callers reading marks from it must check for
     * null first.
     */
    private OptInfoBean optInfo;
    private String pageCard;
    /**
     * price and priceType are ints, so an unset value reads as 0, the same as a real zero.
     */
    private int price;
    private int priceType;
    private String topicId;
    private int topicIsLevel;
    private int topicLikeCount;
    private String topicPic;
    private int topicStatus;
    private String topicTitle;
    private String topicUrl;
    private String topicUrlType;
    private String userAvatar;
    private String userName;
    private String userUrl;
    private String userUrlType;
    /**
     * Like the other booleans here, this reads false both when unset and when set to false.
     */
    private boolean likeStatus;
    /**
     * The accessor names keep this field's spelling, and the getter uses a get prefix rather than
     * is: getIsMerchangt and setIsMerchangt.
     */
    private boolean isMerchangt;

    public int getAlgType() {
        return algType;
    }

    public void setAlgType(int algType) {
        this.algType = algType;
    }

    public boolean isBrand() {
        return brand;
    }

    public void setBrand(boolean brand) {
        this.brand = brand;
    }

    public String getHomeCity() {
        return homeCity;
    }

    public void setHomeCity(String homeCity) {
        this.homeCity = homeCity;
    }

    public String getLikeImage() {
        return likeImage;
    }

    public void setLikeImage(String likeImage) {
        this.likeImage = likeImage;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }

    public void setMerchantLogo(String merchantLogo) {
        this.merchantLogo = merchantLogo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public OptInfoBean getOptInfo() {
        return optInfo;
    }

    public void setOptInfo(OptInfoBean optInfo) {
        this.optInfo = optInfo;
    }

    public String getPageCard() {
        return pageCard;
    }

    public void setPageCard(String pageCard) {
        this.pageCard = pageCard;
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

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getTopicIsLevel() {
        return topicIsLevel;
    }

    public void setTopicIsLevel(int topicIsLevel) {
        this.topicIsLevel = topicIsLevel;
    }

    public int getTopicLikeCount() {
        return topicLikeCount;
    }

    public void setTopicLikeCount(int topicLikeCount) {
        this.topicLikeCount = topicLikeCount;
    }

    public String getTopicPic() {
        return topicPic;
    }

    public void setTopicPic(String topicPic) {
        this.topicPic = topicPic;
    }

    public int getTopicStatus() {
        return topicStatus;
    }

    public void setTopicStatus(int topicStatus) {
        this.topicStatus = topicStatus;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    public String getTopicUrlType() {
        return topicUrlType;
    }

    public void setTopicUrlType(String topicUrlType) {
        this.topicUrlType = topicUrlType;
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

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public String getUserUrlType() {
        return userUrlType;
    }

    public void setUserUrlType(String userUrlType) {
        this.userUrlType = userUrlType;
    }

    public boolean isLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(boolean likeStatus) {
        this.likeStatus = likeStatus;
    }

    public boolean getIsMerchangt() {
        return isMerchangt;
    }

    public void setIsMerchangt(boolean merchangt) {
        isMerchangt = merchangt;
    }

    /**
     * It is declared static, so an instance carries no hidden reference to an enclosing BrandBean
     * and can be created or serialized on its own. It must implement Serializable because
     * BrandBean serializes its optInfo field, and a non-serializable value there would raise
     * NotSerializableException.
     */
    public static class OptInfoBean implements Serializable {
        /**
         * All five marks are Strings stored as given; nothing here converts them to booleans or
         * checks their content.
         */
        private String markCanExchange;
        private String markHotUser;
        private String markPossibleKnownUser;
        private String markSended;
        /**
         * This text is kept beside the int priceType of the enclosing bean, and nothing here keeps
         * the two consistent.
         */
        private String priceTypeDesc;

        public String getMarkCanExchange() {
            return markCanExchange;
        }

        public void setMarkCanExchange(String markCanExchange) {
            this.markCanExchange = markCanExchange;
        }

        public String getMarkHotUser() {
            return markHotUser;
        }

        public void setMarkHotUser(String markHotUser) {
            this.markHotUser = markHotUser;
        }

        public String getMarkPossibleKnownUser() {
            return markPossibleKnownUser;
        }

        public void setMarkPossibleKnownUser(String markPossibleKnownUser) {
            this.markPossibleKnownUser = markPossibleKnownUser;
        }

        public String getMarkSended() {
            return markSended;
        }

        public void setMarkSended(String markSended) {
            this.markSended = markSended;
        }

        public String getPriceTypeDesc() {
            return priceTypeDesc;
        }

        public void setPriceTypeDesc(String priceTypeDesc) {
            this.priceTypeDesc = priceTypeDesc;
        }
    }
}
