/*
 * Describes one visitor entry in MyInfo's viewers list, parsed by Gson from the key named on each
 * field and exposed through plain getters and setters; absent keys leave null, 0 or 0L.
 */
package com.rendator.android.modules.myhome.model.info;

import com.google.gson.annotations.SerializedName;

public class VisitorInfo {
    @SerializedName("userId")
    private String mId;
    @SerializedName("userAvatar")
    private String mAvatar;
    /**
     * Level is held as a String here, although MyInfo maps the same userLevel key to an int;
     * Gson's String reading also accepts a JSON number.
     */
    @SerializedName("userLevel")
    private String mLevel;
    /**
     * Reads userHomeCity, not the userCity key that MyInfo uses for its city.
     */
    @SerializedName("userHomeCity")
    private String mCity;
    @SerializedName("visitTime")
    private long mVisitTime;
    @SerializedName("userName")
    private String mName;
    @SerializedName("followStatus")
    private int mFllowStatus;

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String mAvatar) {
        this.mAvatar = mAvatar;
    }

    public String getLevel() {
        return mLevel;
    }

    public void setLevel(String mLevel) {
        this.mLevel = mLevel;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    public long getVisitTime() {
        return mVisitTime;
    }

    public void setVisitTime(long mVisitTime) {
        this.mVisitTime = mVisitTime;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public int getFllowStatus() {
        return mFllowStatus;
    }

    public void setFllowStatus(int mFllowStatus) {
        this.mFllowStatus = mFllowStatus;
    }
}
