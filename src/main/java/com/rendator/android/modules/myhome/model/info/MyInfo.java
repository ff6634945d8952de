/*
 * Holds a user's home-page profile as parsed by Gson: each annotated field takes one JSON key and
 * the getters and setters only read and write it. Beside scalar fields it nests a list of
 * VisitorInfo entries and a badge object of type MineIndexResp.BadgesData. A few members have no
 * @SerializedName or start with a set value, so Gson's naming policy picks their key and their
 * start value stays when the key is absent.
 */
package com.rendator.android.modules.myhome.model.info;

import com.google.gson.annotations.SerializedName;
import com.rendator.android.netdata.user.MineIndexResp;

import java.util.List;

public class MyInfo {
    /**
     * Every annotated field takes its value from the key in its annotation; a key missing from the
     * response leaves the field at its Java default (null, 0 or false), since Gson only writes the
     * keys it finds.
     */
    @SerializedName("userId")
    private String mId;
    @SerializedName("userBackgroundImg")
    private String mBackgroundImage;
    @SerializedName("userName")
    private String mName;
    @SerializedName("userGender")
    private int mGender;
    @SerializedName("userAvatar")
    private String mAvatar;
    @SerializedName("userLevel")
    private int mLevel;
    @SerializedName("userCity")
    private String mCity;
    /**
     * Read as a raw long with no unit conversion here, so whatever scale the server sends is what
     * getLastVisitTime returns.
     */
    @SerializedName("lastVisitTime")
    private long mLastVisitTime;
    @SerializedName("phoneAuth")
    private int mPhoneAuth;
    @SerializedName("wechatAuth")
    private int mWechatAuth;
    @SerializedName("userProfile")
    private String mProfile;
    @SerializedName("followCount")
    private int mFollowCount;
    @SerializedName("followerCount")
    private int mFollowerCount;
    @SerializedName("beFavTotal")
    private int mBeFavTotal;
    /**
     * Bound to the leaveFoot key while the accessors are spelled isLeavelFoot and setLeavelFoot,
     * so a search by the key will not find them.
     */
    @SerializedName("leaveFoot")
    private boolean mLeavelFoot;
    @SerializedName("followStatus")
    private int mFollowStatus;
    @SerializedName("promoteFollowed")
    private boolean mPromoteFollowed;
    /**
     * Parsed from the viewers array into VisitorInfo objects; an absent key leaves this null
     * rather than empty, so check it before iterating.
     */
    @SerializedName("viewers")
    private List<VisitorInfo> mVisisters;
    @SerializedName("topicCount")
    private int mTopicCount;
    @SerializedName("onShelfTopicCount")
    private int mOnshelfTopicCount;
    /**
     * The nested badgesData object is parsed into MineIndexResp.BadgesData and is null when the
     * key is absent.
     */
    @SerializedName("badgesData")
    private MineIndexResp.BadgesData mBadgeList;//获许的徽章列表
    private int evaluationDegree;//达人等级
    /**
     * A boxed Boolean whose false default stays if the key is missing, but an explicit JSON null
     * sets it to null, which throws when unboxed in a condition.
     */
    public Boolean showFansBubble = false;
    /**
     * Starts as an empty string, so it is non-null unless the JSON carries this key with a null
     * value.
     */
    public String showFansBubbleText = "";

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getBackgroundImage() {
        return mBackgroundImage;
    }

    public void setBackgroundImage(String mBackgroundImage) {
        this.mBackgroundImage = mBackgroundImage;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public int getGender() {
        return mGender;
    }

    public void setGender(int mGender) {
        this.mGender = mGender;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String mAvatar) {
        this.mAvatar = mAvatar;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int mLevel) {
        this.mLevel = mLevel;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    public long getLastVisitTime() {
        return mLastVisitTime;
    }

    public void setLastVisitTime(long mLastVisitTime) {
        this.mLastVisitTime = mLastVisitTime;
    }

    public int getPhoneAuth() {
        return mPhoneAuth;
    }

    public void setPhoneAuth(int mPhoneAuth) {
        this.mPhoneAuth = mPhoneAuth;
    }

    public int getWechatAuth() {
        return mWechatAuth;
    }

    public void setWechatAuth(int mWechatAuth) {
        this.mWechatAuth = mWechatAuth;
    }

    public String getProfile() {
        return mProfile;
    }

    public void setProfile(String mProfile) {
        this.mProfile = mProfile;
    }

    public int getFollowCount() {
        return mFollowCount;
    }

    public void setFollowCount(int mFollowCount) {
        this.mFollowCount = mFollowCount;
    }

    public int getFollowerCount() {
        return mFollowerCount;
    }

    public void setFollowerCount(int mFollowerCount) {
        this.mFollowerCount = mFollowerCount;
    }

    public int getBeFavTotal() {
        return mBeFavTotal;
    }

    public void setBeFavTotal(int mBeFavTotal) {
        this.mBeFavTotal = mBeFavTotal;
    }

    public boolean isLeavelFoot() {
        return mLeavelFoot;
    }

    public void setLeavelFoot(boolean mLeavelFoot) {
        this.mLeavelFoot = mLeavelFoot;
    }

    public int getFollowStatus() {
        return mFollowStatus;
    }

    public void setFollowStatus(int mFollowStatus) {
        this.mFollowStatus = mFollowStatus;
    }

    public List<VisitorInfo> getVisisters() {
        return mVisisters;
    }

    public void setVisisters(List<VisitorInfo> mVisisters) {
        this.mVisisters = mVisisters;
    }

    public int getTopicCount() {
        return mTopicCount;
    }

    public void setTopicCount(int mTopicCount) {
        this.mTopicCount = mTopicCount;
    }

    public int getOnshelfTopicCount() {
        return mOnshelfTopicCount;
    }

    public void setOnshelfTopicCount(int mOnshelfTopicCount) {
        this.mOnshelfTopicCount = mOnshelfTopicCount;
    }

    public MineIndexResp.BadgesData getBadgeList() {
        return mBadgeList;
    }

    public void setBadgeList(MineIndexResp.BadgesData mBadgeList) {
        this.mBadgeList = mBadgeList;
    }


    public int getEvaluationDegree() {
        return evaluationDegree;
    }

    public void setEvaluationDegree(int evaluationDegree) {
        this.evaluationDegree = evaluationDegree;
    }

    public boolean isPromoteFollowed() {
        return mPromoteFollowed;
    }

    public void setPromoteFollowed(boolean mPromoteFollowed) {
        this.mPromoteFollowed = mPromoteFollowed;
    }


    //用户是否是KOL
    @SerializedName("isKol")
    private boolean isKol=false;

    /**
     * Gson fills the isKol field straight from the isKol key, leaving false when the key is
     * absent; this getter and setIsKol take no part in parsing.
     */
    public boolean isKol() {
        return isKol;
    }

    public void setIsKol(boolean isKol) {
        this.isKol = isKol;
    }
}
