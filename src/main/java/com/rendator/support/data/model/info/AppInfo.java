/*
 * Holds app version, device id and channel as a Gson-serialized record, filling blank fields
 * lazily from the app utilities on first read. Version name and device id are reloaded while they
 * are empty, and version code while it is -1. The channel comes from a ChannelInfo once setChannel
 * has created one; until then each call asks ChannelManager and does not cache the result.
 */
package com.rendator.support.data.model.info;

import com.google.gson.annotations.SerializedName;
import com.rendator.common.basic.channel.ChannelManager;
import com.rendator.common.utils.AppUtils;
import com.rendator.common.utils.DeviceUtils;
import com.rendator.common.utils.StringUtils;
import com.rendator.support.App;

public class AppInfo {

    @SerializedName("version_name")
    private String mVersionName = "";

    /**
     * -1 marks "not loaded yet", and getVersionCode replaces it on its first call.
     */
    @SerializedName("version_code")
    private int mVersionCode = -1;

    @SerializedName("device_id")
    private String mDeviceId = "";

    /**
     * Stays null until setChannel runs, and getChannel falls back to ChannelManager while it is
     * null.
     */
    @SerializedName("channel")
    private ChannelInfo mChannel;

    public String getVersionName() {
        if (StringUtils.isEmpty(mVersionName)) {
            mVersionName = AppUtils.getAppVersionName();
        }
        return mVersionName;
    }

    public int getVersionCode() {
        if (mVersionCode == -1) {
            mVersionCode = AppUtils.getAppVersionCode();
        }
        return mVersionCode;
    }

    public String getDeviceId() {
        if (StringUtils.isEmpty(mDeviceId)) {
            mDeviceId = DeviceUtils.getDeviceId();
        }
        return mDeviceId;
    }

    /**
     * The channel set through setChannel, or else the one ChannelManager reads from the package.
     */
    public String getChannel() {
        if (mChannel != null) {
            return mChannel.getChannel();
        }
        return ChannelManager.getChannel(App.getInstance().getApplication());
    }

    public void setChannel(String channel) {
        // createChannel must run first so mChannel is non-null before delegating; a new
        // ChannelInfo starts from the stored preference value.
        createChannel();
        mChannel.setChannel(channel);
    }

    private void createChannel() {
        if(mChannel == null) mChannel = new ChannelInfo();
    }
}
