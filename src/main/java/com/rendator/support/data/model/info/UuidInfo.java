/*
 * Gson model with a single uuid string, mapped to the JSON key "uuid" and null until set.
 */
package com.rendator.support.data.model.info;

import com.google.gson.annotations.SerializedName;

public class UuidInfo {

    @SerializedName("uuid")
    private String mUuid;

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        this.mUuid = uuid;
    }
}
