/*
 * Holds the popup ad data that AdService.getAdInfo returns inside an ApiResponse, filled by Gson.
 * SerializedName maps the JSON keys img, path and bShow onto fields with other names, and the
 * remaining fields bind by their own names.
 */
package com.rendator.android.modules.splash.model;

import com.google.gson.annotations.SerializedName;

public class AdInfo {
    @SerializedName("img")
    private String imageUrl;
    /**
     * Primitive fields keep their defaults of 0 or false when the JSON leaves the key out.
     */
    private int timeDown;
    private String action;
    @SerializedName("path")
    private String renderPath;
    private int frequency;
    @SerializedName("bShow")
    private boolean isShow;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getTimeDown() {
        return timeDown;
    }

    public void setTimeDown(int timeDown) {
        this.timeDown = timeDown;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getRenderPath() {
        return renderPath;
    }

    public void setRenderPath(String renderPath) {
        this.renderPath = renderPath;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Gson writes the bShow value straight into the field by reflection, not through this setter.
     */
    public void setShow(boolean show) {
        isShow = show;
    }
}
