/*
 * Holds one topic-detail response as a mutable bean: nested beans for the logged-in user,
 * sponsors, takers, reduces, bids, comments and tags, two GiverBean slots, and flat flags and
 * counters. Nothing is computed here; each accessor returns or replaces a field as is. A caller
 * therefore sees exactly what was stored: null for absent nested objects, and false or 0 for unset
 * primitives.
 */
package com.rendator.android.netdata.detail;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Because it implements Serializable, Java serialization of an instance succeeds only if every
 * non-null field's type is serializable too; otherwise it raises NotSerializableException.
 */
public class TopicDetailResp implements Serializable {

    private LoginUserBean loginUser;
    private SponsorsDataBean sponsors;
    private TakersBean takers;
    private ReducesBean reduces;
    private ThxGiverVideo thxGiverVideo;
    private GiverBean thxToUser;
    /**
     * thxToUser and giver share the GiverBean type but are separate fields with separate
     * accessors, and thxToUser has a getter only.
     */
    private GiverBean giver;
    private InfoBean info;
    /**
     * favStatus is an int while the like flags are booleans, so it can carry more than two states;
     * an unset value reads as 0.
     */
    private int favStatus;
    private boolean isFollowed;
    private boolean isFollowedTopicUser;
    private boolean likeStatus;
    /**
     * hasCoupon, likeState and isFollowed have getters but no setters in this class, so outside
     * code cannot change them through this type.
     */
    private boolean hasCoupon;
    private boolean likeState;

    private CommentsBean comments;
    private int lastBidPrice;
    private ArrayList<TagBean> tagList;

    public GiverBean getThxToUser() {
        return thxToUser;
    }

    public boolean isIsFollowedTopicUser() {
        return isFollowedTopicUser;
    }

    public void setIsFollowedTopicUser(boolean isFollowedTopicUser) {
        this.isFollowedTopicUser = isFollowedTopicUser;
    }

    public Bids getBids() {
        return bids;
    }

    public void setBids(Bids bids) {
        this.bids = bids;
    }

    /**
     * Declared after its accessors, which Java allows within a class, so this order has no effect
     * on behaviour.
     */
    private Bids bids;


    public ThxGiverVideo getThxGiverVideo() {
        return thxGiverVideo;
    }

    public void setThxGiverVideo(ThxGiverVideo thxGiverVideo) {
        this.thxGiverVideo = thxGiverVideo;
    }

    public TakersBean getTakers() {
        return takers;
    }

    public void setTakers(TakersBean takers) {
        this.takers = takers;
    }

    public SponsorsDataBean getSponsors() {
        return sponsors;
    }

    public void setSponsors(SponsorsDataBean sponsors) {
        this.sponsors = sponsors;
    }

    public int getFavStatus() {
        return favStatus;
    }

    public void setFavStatus(int favStatus) {
        this.favStatus = favStatus;
    }

    public GiverBean getGiver() {
        return giver;
    }

    public void setGiver(GiverBean giver) {
        this.giver = giver;
    }

    public ReducesBean getReduces() {
        return reduces;
    }

    public void setReduces(ReducesBean reduces) {
        this.reduces = reduces;
    }

    public boolean isLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(boolean likeStatus) {
        this.likeStatus = likeStatus;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public CommentsBean getComments() {
        return comments;
    }

    public void setComments(CommentsBean comments) {
        this.comments = comments;
    }

    public LoginUserBean getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(LoginUserBean loginUser) {
        this.loginUser = loginUser;
    }

    public int getLastBidPrice() {
        return lastBidPrice;
    }

    public void setLastBidPrice(int lastBidPrice) {
        this.lastBidPrice = lastBidPrice;
    }

    public ArrayList<TagBean> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<TagBean> tagList) {
        this.tagList = tagList;
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public boolean isLikeState() {
        return likeState;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

}
