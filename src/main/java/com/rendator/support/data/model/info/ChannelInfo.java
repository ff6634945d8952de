/*
 * Holds a channel string that is read from and written back to a key-value store under
 * KEY_CHANNEL_INFO, defaulting to "share" when nothing is stored.
 */
package com.rendator.support.data.model.info;

import com.google.gson.annotations.SerializedName;
import com.rendator.common.utils.StringUtils;
import com.rendator.common.utils.xutils.XSPUtils;

public class ChannelInfo {

    public final static String KEY_CHANNEL_INFO = "key_channel_info";

    @SerializedName("channel_info")
    private String mChannelInfo = XSPUtils.getString(KEY_CHANNEL_INFO, "share");

    public String getChannel() {
        return mChannelInfo;
    }

    public void setChannel(String channel) {
        // Writes to the store only when the value actually changes, so repeated identical sets
        // skip the write.
        if(!StringUtils.equals(mChannelInfo, channel)) {
            this.mChannelInfo = channel;
            XSPUtils.put(KEY_CHANNEL_INFO, mChannelInfo, true);
        }
    }
}
