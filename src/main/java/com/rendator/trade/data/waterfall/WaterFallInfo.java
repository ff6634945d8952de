/*
 * Generic envelope for one feed item: a title, the assemEnum type code, a payload of type T under
 * the key data, a viewFlag and a requestId. Subclasses fix T for each type code, so the decoder
 * knows the payload's shape.
 */
package com.rendator.trade.data.waterfall;

import com.google.gson.annotations.SerializedName;

public class WaterFallInfo<T> {
    /**
     * Has only a getter, so only decoding sets it.
     */
    private String requestId;

    /**
     * These values are the assemEnum codes that WaterFallFactory dispatches on.
     */
    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_PAGE_CARD = 2;
    public static final int TYPE_BANNER = 3;
    public static final int TYPE_HASHTAG = 4;
    public static final int TYPE_FRIEND = 5;

    @SerializedName("title")
    private String title;

    @SerializedName("assemEnum")
    private int mType;

    @SerializedName("data")
    private T data;

    /**
     * Boxed Boolean, so it stays null rather than false when the key is absent.
     */
    private Boolean viewFlag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Boolean getViewFlag() {
        return viewFlag;
    }

    public void setViewFlag(Boolean viewFlag) {
        this.viewFlag = viewFlag;
    }

    public String getRequestId() {
        return requestId;
    }
}
