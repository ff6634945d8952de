/*
 * A plain Gson model with a uuid and a captcha vendor and style. Each field is mapped by
 * @SerializedName to the JSON key of the same name and stays null until it is set or deserialized.
 */
package com.rendator.support.data.model.info;

import com.google.gson.annotations.SerializedName;

public class CheckSmsInfo {

    @SerializedName("uuid")
    private String mUuid;

    @SerializedName("captchaVendor")
    private String mCaptchaVendor;

    @SerializedName("captchaStyle")
    private String mCaptchaStyle;

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        this.mUuid = uuid;
    }

    public String getCaptchaVendor() {
        return mCaptchaVendor;
    }

    public void setCaptchaVendor(String captchaVendor) {
        this.mCaptchaVendor = captchaVendor;
    }

    public String getCaptchaStyle() {
        return mCaptchaStyle;
    }

    public void setCaptchaStyle(String captchaStyle) {
        this.mCaptchaStyle = captchaStyle;
    }
}
