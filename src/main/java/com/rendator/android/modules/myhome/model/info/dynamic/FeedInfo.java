/*
 * Abstract base for feed entries: Gson fills feedType and timeLine from JSON, while concrete
 * subclasses add their own payload, since Gson cannot build an abstract class itself.
 */
package com.rendator.android.modules.myhome.model.info.dynamic;

import com.google.gson.annotations.SerializedName;

public abstract class FeedInfo {
    @SerializedName("feedType")
    private int mFeedType;//动态类型
    @SerializedName("timeLine")
    private long mTimeLine;
    private boolean isDayOfFirst;//动态是否是这一天的第一个
    private boolean isDayOfLast;//是否是这天最后一个

    public int getFeedType() {
        return mFeedType;
    }

    public void setFeedType(int mFeedType) {
        this.mFeedType = mFeedType;
    }

    public long getTimeLine() {
        return mTimeLine;
    }

    public void setTimeLine(long mTimeLine) {
        this.mTimeLine = mTimeLine;
    }

    public boolean isDayOfFirst() {
        return isDayOfFirst;
    }

    public void setDayOfFirst(boolean dayOfFirst) {
        isDayOfFirst = dayOfFirst;
    }

    public boolean isDayOfLast() {
        return isDayOfLast;
    }

    public void setDayOfLast(boolean dayOfLast) {
        isDayOfLast = dayOfLast;
    }
}
