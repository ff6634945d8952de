/*
 * Models a page of topic entries as nested beans: GiverBeanTopics holds the page fields and a List
 * of ListBean items, and each ListBean may carry an OptInfoBean of display marks. The constructor
 * starts with an empty ArrayList, so getList is non-null on a fresh object, while each ListBean
 * starts with optInfo null. All three classes are Serializable, so serializing a page carries its
 * items and their marks along with it. Any List passed to setList must also be serializable for
 * that to succeed.
 */
package com.rendator.android.netdata.detail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of topics as held by GiverBean: a total count, the page number, whether another page
 * follows, and the items on this page.
 */
public class GiverBeanTopics implements Serializable {

    /**
     * total is stored as given and is not derived from list, so it can differ from list.size(),
     * for example total 40 with 20 items on this page.
     */
    private int total;
    /**
     * This is a primitive boolean, so an unset flag reads as false, the same as an explicit false.
     */
    private boolean nextPage;
    /**
     * This is an int here, whereas BrandDataBean keeps its page number as a String.
     */
    private int pageNum;
    private List<ListBean> list;

    public GiverBeanTopics() {
        super();
        // Starting with an empty ArrayList lets callers iterate or add items without a null check.
        // setList swaps in the caller's own list object rather than a copy, and it also accepts
        // null.
        list = new ArrayList<>();
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public List<ListBean> getList() {
        // Returns the held list itself, so changes made through it change this page.
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One entry in the page; it is static, so it holds no reference to a GiverBeanTopics instance
     * and can be built or serialized on its own.
     */
    public static class ListBean implements Serializable {

        /**
         * Identifiers and URLs are Strings kept as given; nothing here parses or checks them.
         */
        private String topicId;
        private String topicUrl;
        private String topicPic;
        private String topicTitle;
        private int topicStatus;
        /**
         * statusName and priceTypeName are text held next to the ints topicStatus and priceType,
         * and nothing in this class keeps each pair consistent.
         */
        private String statusName;
        private int topicLikeCount;
        private int priceType;
        private String priceTypeName;
        private int topicIsLevel;
        /**
         * The price fields are ints, so an unset price or lastBidPrice reads as 0, the same as a
         * real zero.
         */
        private int price;
        private String homeCity;
        /**
         * This is stored as a plain int, with no unit conversion in this class.
         */
        private int openTypeTime;
        private String pageCard;
        private int algType;
        private int lastBidPrice;
        /**
         * score defaults to 0 and changes only through setScore.
         */
        private int score;
        private boolean likeStatus;
        /**
         * This stays null until setOptInfo is called, unlike the outer list, which the constructor
         * pre-fills.
         */
        private OptInfoBean optInfo;
        private String topicAbstract;
        /**
         * This flag is named brand, so its accessors are isBrand and setBrand.
         */
        private boolean brand;

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getTopicUrl() {
            return topicUrl;
        }

        public void setTopicUrl(String topicUrl) {
            this.topicUrl = topicUrl;
        }

        public String getTopicPic() {
            return topicPic;
        }

        public void setTopicPic(String topicPic) {
            this.topicPic = topicPic;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public void setTopicTitle(String topicTitle) {
            this.topicTitle = topicTitle;
        }

        public int getTopicStatus() {
            return topicStatus;
        }

        public void setTopicStatus(int topicStatus) {
            this.topicStatus = topicStatus;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public int getTopicLikeCount() {
            return topicLikeCount;
        }

        public void setTopicLikeCount(int topicLikeCount) {
            this.topicLikeCount = topicLikeCount;
        }

        public int getPriceType() {
            return priceType;
        }

        public void setPriceType(int priceType) {
            this.priceType = priceType;
        }

        public String getPriceTypeName() {
            return priceTypeName;
        }

        public void setPriceTypeName(String priceTypeName) {
            this.priceTypeName = priceTypeName;
        }

        public int getTopicIsLevel() {
            return topicIsLevel;
        }

        public void setTopicIsLevel(int topicIsLevel) {
            this.topicIsLevel = topicIsLevel;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getHomeCity() {
            return homeCity;
        }

        public void setHomeCity(String homeCity) {
            this.homeCity = homeCity;
        }

        public int getOpenTypeTime() {
            return openTypeTime;
        }

        public void setOpenTypeTime(int openTypeTime) {
            this.openTypeTime = openTypeTime;
        }

        public String getPageCard() {
            return pageCard;
        }

        public void setPageCard(String pageCard) {
            this.pageCard = pageCard;
        }

        public int getAlgType() {
            return algType;
        }

        public void setAlgType(int algType) {
            this.algType = algType;
        }

        public int getLastBidPrice() {
            return lastBidPrice;
        }

        public void setLastBidPrice(int lastBidPrice) {
            this.lastBidPrice = lastBidPrice;
        }

        public String getTopicAbstract() {
            return topicAbstract;
        }

        public void setTopicAbstract(String topicAbstract) {
            this.topicAbstract = topicAbstract;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public boolean isLikeStatus() {
            return likeStatus;
        }

        public void setLikeStatus(boolean likeStatus) {
            this.likeStatus = likeStatus;
        }

        public OptInfoBean getOptInfo() {
            return optInfo;
        }

        public void setOptInfo(OptInfoBean optInfo) {
            this.optInfo = optInfo;
        }

        public boolean isBrand() {
            return brand;
        }

        public void setBrand(boolean brand) {
            this.brand = brand;
        }

        /**
         * This is a separate type from BrandBean.OptInfoBean even though the fields match, so an
         * instance of one cannot be assigned to the other's field and values must be copied one by
         * one.
         */
        public static class OptInfoBean implements Serializable {

            /**
             * All five marks are Strings stored exactly as set.
             */
            private String priceTypeDesc;
            private String markPossibleKnownUser;
            private String markHotUser;
            private String markSended;
            private String markCanExchange;

            public String getPriceTypeDesc() {
                return priceTypeDesc;
            }

            public void setPriceTypeDesc(String priceTypeDesc) {
                this.priceTypeDesc = priceTypeDesc;
            }

            public String getMarkPossibleKnownUser() {
                return markPossibleKnownUser;
            }

            public void setMarkPossibleKnownUser(String markPossibleKnownUser) {
                this.markPossibleKnownUser = markPossibleKnownUser;
            }

            public String getMarkHotUser() {
                return markHotUser;
            }

            public void setMarkHotUser(String markHotUser) {
                this.markHotUser = markHotUser;
            }

            public String getMarkSended() {
                return markSended;
            }

            public void setMarkSended(String markSended) {
                this.markSended = markSended;
            }

            public String getMarkCanExchange() {
                return markCanExchange;
            }

            public void setMarkCanExchange(String markCanExchange) {
                this.markCanExchange = markCanExchange;
            }
        }
    }
}
