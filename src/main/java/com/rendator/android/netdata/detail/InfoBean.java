/*
 * Holds one detail record as a mutable, Serializable value object: int, long, double, boolean and
 * String fields for counts, prices, times, flags and text, a list of picture strings, and nested
 * Videos and Images containers that each wrap a List of entries. Nothing is computed or checked.
 * Each getter returns its field as stored and each setter overwrites it, so no call order is
 * required and no field depends on another. Callers build an instance by calling setters one by
 * one and read it back through the getters.
 */
package com.rendator.android.netdata.detail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID, so the JVM derives the UID from the class's
 * shape; adding, removing or retyping a member changes it and makes earlier serialized copies
 * unreadable. Serializing also walks the nested Videos, Video, Images and Image objects, which is
 * why each of them implements Serializable too.
 */
public class InfoBean implements Serializable {

    /**
     * Like every field here it has no initializer, so an instance starts with 0, 0.0, false or
     * null until a setter runs.
     */
    private int amount;

    /**
     * Prices here are int, so they hold whole units only; a value such as 12.5 cannot be stored,
     * unlike freight_fee.
     */
    private int    price;
    private int scope_level;
    private String topic_video;
    private String topic_id;

    private int topic_is_level;

    private int topic_catecode;
    private String topic_title;
    private int topic_limited_buying;

    private int platform_discount_type;
    private String topic_thx_user_id;
    private int topic_type;

    private int topic_like_count;
    private int topic_collect_count;
    private int topic_comment_count;

    private int pic_count;

    private int topic_sponsor_count;
    private int topic_view_count;

    private String strTopicTime;
    private String orderTime;
    /**
     * The only double field, and it is binary floating point: 0.1 + 0.2 gives 0.30000000000000004,
     * so display or equality checks on it need rounding.
     */
    private double freight_fee;
    private int group_members;
    private int topic_order_price;
    private int market_price;

    /**
     * Declared as ArrayList rather than List, so setPiclst only accepts an ArrayList, which also
     * keeps the field serializable.
     */
    private ArrayList<String> piclst;
    private String bidStatus;
    private int    allowcommenting;

    /**
     * Start and end are independent ints; nothing here checks that bidEndTime is at least
     * bidStartTime, so any pair is accepted.
     */
    private int bidStartTime;
    private int bidEndTime;
    private int             begin_order_time;
    private int             topic_bid_count;
    private int             topic_board_id;
    private String          topic_setting;
    private String          topic_abstract;
    private int             topic_order;
    private int             topic_thx_order_id;
    private String          banner;
    private int             topic_status;
    private int             topic_sold_amout;
    private int             delivery_type;
    private int             topic_delivery_company;
    private String          topic_user_id;
    /**
     * topic_ctime and topic_atime are long while topic_mtime below is int, so the three are not
     * interchangeable without casts.
     */
    private long topic_ctime;
    /**
     * As an int this tops out at 2,147,483,647; passing a long to setTopic_mtime needs an explicit
     * (int) cast, which silently keeps only the low 32 bits.
     */
    private int             topic_mtime;
    private int             pricetype;
    private long topic_atime;
    private String          topic_address;
    private String          firstpic;
    private int             topic_bid_hours;
    private int             topic_option;
    private int             topic_is_local;
    private String          topic_attach;
    private String          topic_audio;
    private String          topic_tags;
    private int             topic_is_new;
    private String          video_pic;
    /**
     * A primitive boolean, so it reads false both when explicitly cleared and when never set.
     */
    private boolean         user_address_is_empty;
    /**
     * Neither videos nor images has a setter, so outside code cannot assign them through a method;
     * they stay null unless filled by field-level means such as Java deserialization.
     */
    private Videos          videos;
    private Images          images;

    public int getPricetype() {
        return pricetype;
    }

    public void setPricetype(int pricetype) {
        this.pricetype = pricetype;
    }

    public int getTopic_status() {
        return topic_status;
    }

    public void setTopic_status(int topic_status) {
        this.topic_status = topic_status;
    }

    public int getTopic_sold_amout() {
        return topic_sold_amout;
    }

    public void setTopic_sold_amout(int topic_sold_amout) {
        this.topic_sold_amout = topic_sold_amout;
    }

    public int getTopic_delivery_company() {
        return topic_delivery_company;
    }

    public void setTopic_delivery_company(int topic_delivery_company) {
        this.topic_delivery_company = topic_delivery_company;
    }

    public int getDelivery_type() {
        return delivery_type;
    }

    public void setDelivery_type(int delivery_type) {
        this.delivery_type = delivery_type;
    }

    public int getPlatform_discount_type() {
        return platform_discount_type;
    }

    public void setPlatform_discount_type(int platform_discount_type) {
        this.platform_discount_type = platform_discount_type;
    }

    public String getTopic_address() {
        return topic_address;
    }

    public void setTopic_address(String topic_address) {
        this.topic_address = topic_address;
    }

    public int getTopic_mtime() {
        return topic_mtime;
    }

    /**
     * Takes an int, unlike setTopic_ctime and setTopic_atime, which take long.
     */
    public void setTopic_mtime(int topic_mtime) {
        this.topic_mtime = topic_mtime;
    }

    public String getTopic_user_id() {
        return topic_user_id;
    }

    public void setTopic_user_id(String topic_user_id) {
        this.topic_user_id = topic_user_id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getTopic_setting() {
        return topic_setting;
    }

    public void setTopic_setting(String topic_setting) {
        this.topic_setting = topic_setting;
    }

    public int getTopic_board_id() {
        return topic_board_id;
    }

    public void setTopic_board_id(int topic_board_id) {
        this.topic_board_id = topic_board_id;
    }

    public String getTopic_abstract() {
        return topic_abstract;
    }

    public void setTopic_abstract(String topic_abstract) {
        this.topic_abstract = topic_abstract;
    }

    /**
     * Returns a long, so assigning the result to an int variable needs a narrowing cast.
     */
    public long getTopic_ctime() {
        return topic_ctime;
    }

    public void setTopic_ctime(long topic_ctime) {
        this.topic_ctime = topic_ctime;
    }

    public double getFreight_fee() {
        return freight_fee;
    }

    /**
     * Stores the double as given; no rounding is applied here.
     */
    public void setFreight_fee(double freight_fee) {
        this.freight_fee = freight_fee;
    }

    public int getGroup_members() {
        return group_members;
    }

    public void setGroup_members(int group_members) {
        this.group_members = group_members;
    }

    public int getTopic_order_price() {
        return topic_order_price;
    }

    public void setTopic_order_price(int topic_order_price) {
        this.topic_order_price = topic_order_price;
    }

    public int getMarket_price() {
        return market_price;
    }

    public void setMarket_price(int market_price) {
        this.market_price = market_price;
    }

    public int getTopic_order() {
        return topic_order;
    }

    public void setTopic_order(int topic_order) {
        this.topic_order = topic_order;
    }

    public int getTopic_thx_order_id() {
        return topic_thx_order_id;
    }

    public void setTopic_thx_order_id(int topic_thx_order_id) {
        this.topic_thx_order_id = topic_thx_order_id;
    }

    public int getScope_level() {
        return scope_level;
    }

    public void setScope_level(int scope_level) {
        this.scope_level = scope_level;
    }

    public String getTopic_video() {
        return topic_video;
    }

    public void setTopic_video(String topic_video) {
        this.topic_video = topic_video;
    }

    public int getTopic_is_local() {
        return topic_is_local;
    }

    public void setTopic_is_local(int topic_is_local) {
        this.topic_is_local = topic_is_local;
    }

    public int getTopic_is_level() {
        return topic_is_level;
    }

    public void setTopic_is_level(int topic_is_level) {
        this.topic_is_level = topic_is_level;
    }

    public int getTopic_view_count() {
        return topic_view_count;
    }

    public void setTopic_view_count(int topic_view_count) {
        this.topic_view_count = topic_view_count;
    }

    public int getTopic_catecode() {
        return topic_catecode;
    }

    public void setTopic_catecode(int topic_catecode) {
        this.topic_catecode = topic_catecode;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public int getTopic_bid_count() {
        return topic_bid_count;
    }

    public void setTopic_bid_count(int topic_bid_count) {
        this.topic_bid_count = topic_bid_count;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public int getTopic_type() {
        return topic_type;
    }

    public void setTopic_type(int topic_type) {
        this.topic_type = topic_type;
    }

    public int getBegin_order_time() {
        return begin_order_time;
    }

    public void setBegin_order_time(int begin_order_time) {
        this.begin_order_time = begin_order_time;
    }

    public int getTopic_like_count() {
        return topic_like_count;
    }

    public void setTopic_like_count(int topic_like_count) {
        this.topic_like_count = topic_like_count;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public int getTopic_limited_buying() {
        return topic_limited_buying;
    }

    public void setTopic_limited_buying(int topic_limited_buying) {
        this.topic_limited_buying = topic_limited_buying;
    }

    public String getTopic_attach() {
        return topic_attach;
    }

    public void setTopic_attach(String topic_attach) {
        this.topic_attach = topic_attach;
    }

    public String getTopic_audio() {
        return topic_audio;
    }

    public void setTopic_audio(String topic_audio) {
        this.topic_audio = topic_audio;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getTopic_thx_user_id() {
        return topic_thx_user_id;
    }

    public void setTopic_thx_user_id(String topic_thx_user_id) {
        this.topic_thx_user_id = topic_thx_user_id;
    }

    public int getTopic_option() {
        return topic_option;
    }

    public void setTopic_option(int topic_option) {
        this.topic_option = topic_option;
    }

    public int getTopic_bid_hours() {
        return topic_bid_hours;
    }

    public void setTopic_bid_hours(int topic_bid_hours) {
        this.topic_bid_hours = topic_bid_hours;
    }

    public int getTopic_comment_count() {
        return topic_comment_count;
    }

    public void setTopic_comment_count(int topic_comment_count) {
        this.topic_comment_count = topic_comment_count;
    }

    public String getTopic_tags() {
        return topic_tags;
    }

    public void setTopic_tags(String topic_tags) {
        this.topic_tags = topic_tags;
    }

    public int getPic_count() {
        return pic_count;
    }

    public void setPic_count(int pic_count) {
        this.pic_count = pic_count;
    }

    public String getFirstpic() {
        return firstpic;
    }

    public void setFirstpic(String firstpic) {
        this.firstpic = firstpic;
    }

    public int getTopic_sponsor_count() {
        return topic_sponsor_count;
    }

    public void setTopic_sponsor_count(int topic_sponsor_count) {
        this.topic_sponsor_count = topic_sponsor_count;
    }

    public String getStrTopicTime() {
        return strTopicTime;
    }

    public void setStrTopicTime(String strTopicTime) {
        this.strTopicTime = strTopicTime;
    }

    public int getTopic_collect_count() {
        return topic_collect_count;
    }

    public void setTopic_collect_count(int topic_collect_count) {
        this.topic_collect_count = topic_collect_count;
    }

    public int getTopic_is_new() {
        return topic_is_new;
    }

    public void setTopic_is_new(int topic_is_new) {
        this.topic_is_new = topic_is_new;
    }

    public int getAllowcommenting() {
        return allowcommenting;
    }

    public void setAllowcommenting(int allowcommenting) {
        this.allowcommenting = allowcommenting;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this bean's contents. It is null until setPiclst is called.
     */
    public ArrayList<String> getPiclst() {
        return piclst;
    }

    /**
     * Keeps the caller's reference, so later changes the caller makes to that list show through
     * this bean. Passing null clears it.
     */
    public void setPiclst(ArrayList<String> piclst) {
        this.piclst = piclst;
    }

    /**
     * Boolean getters use the is prefix, so bean introspection sees a property named
     * user_address_is_empty.
     */
    public boolean isUser_address_is_empty() {
        return user_address_is_empty;
    }

    public void setUser_address_is_empty(boolean user_address_is_empty) {
        this.user_address_is_empty = user_address_is_empty;
    }

    public String getBidStatus() {
        return bidStatus;
    }

    public void setBidStatus(String bidStatus) {
        this.bidStatus = bidStatus;
    }

    public long getTopic_atime() {
        return topic_atime;
    }

    public void setTopic_atime(long topic_atime) {
        this.topic_atime = topic_atime;
    }

    public int getBidStartTime() {
        return bidStartTime;
    }

    public void setBidStartTime(int bidStartTime) {
        this.bidStartTime = bidStartTime;
    }

    public int getBidEndTime() {
        return bidEndTime;
    }

    public void setBidEndTime(int bidEndTime) {
        this.bidEndTime = bidEndTime;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public void setVideo_pic(String video_pic) {
        this.video_pic = video_pic;
    }

    /**
     * banner has only this getter and no setter, so it stays null unless written by field-level
     * means.
     */
    public String getBanner() {
        return banner;
    }

    /**
     * May return null, because no setter in this class assigns videos.
     */
    public Videos getVideos() {
        return videos;
    }

    public Images getImages() {
        return images;
    }

    /**
     * total and list are stored separately and neither is derived from the other, so total need
     * not equal list.size(). total has no accessor at all.
     */
    public static class Videos implements Serializable {
        private int total;

        private List<Video> list;

        /**
         * Returns the stored list reference, or null when none was set; callers should check
         * before iterating.
         */
        public List<Video> getList() {
            return list;
        }
    }

    /**
     * Holds a screenshot string, a url string and integer dimensions. Only width and height have
     * getters, and neither has a setter.
     */
    public static class Video implements Serializable {

        private String screenshot;

        private String url;

        private int width;

        private int height;

        /**
         * An int that defaults to 0 when unset, so 0 cannot be told apart from a missing height.
         */
        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }

    /**
     * Same shape as Videos: total is kept apart from list, so total and list.size() may disagree.
     */
    public static class Images implements Serializable {

        private int total;

        private List<Image> list;


        public List<Image> getList() {
            return list;
        }
    }

    /**
     * url, height and width are read through getters, but setHeight is the only mutator, so url
     * and width cannot be changed through a method.
     */
    public static class Image implements Serializable {

        private String url;

        private int height;

        private int width;


        public String getUrl() {
            return url;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        /**
         * Changes height alone and leaves width untouched. For example, an image stored as 800
         * wide by 600 high becomes 800 by 300 after setHeight(300).
         */
        public void setHeight(int height) {
            this.height = height;
        }
    }

}
