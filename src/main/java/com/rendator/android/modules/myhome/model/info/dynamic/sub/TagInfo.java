/*
 * Describes one tag in a topic's tags list, with ids, type codes, counts and banner text. Gson
 * fills each field from a JSON key of the same name.
 */
package com.rendator.android.modules.myhome.model.info.dynamic.sub;

public class TagInfo {

    private int id;
    private String name;
    /**
     * type, publishType and parentType are raw int codes, and nothing in this class maps them to
     * meanings.
     */
    private int type;
    private int publishType;
    private int parentType;
    /**
     * hashTagId is a separate int from id, and nothing here links the two.
     */
    private int hashTagId;
    /**
     * amount and followAmount read as 0 when their keys are absent.
     */
    private int amount;
    private int followAmount;
    private String banner;
    /**
     * The key here is lowercase "pagecard", while TopicVoInfo and SponsorTopicInfo use "pageCard".
     * Gson matches keys case-sensitively, so one key can't fill both.
     */
    private String pagecard;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public int getParentType() {
        return parentType;
    }

    public void setParentType(int parentType) {
        this.parentType = parentType;
    }

    public int getHashTagId() {
        return hashTagId;
    }

    public void setHashTagId(int hashTagId) {
        this.hashTagId = hashTagId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getFollowAmount() {
        return followAmount;
    }

    public void setFollowAmount(int followAmount) {
        this.followAmount = followAmount;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getPagecard() {
        return pagecard;
    }

    public void setPagecard(String pagecard) {
        this.pagecard = pagecard;
    }
}
