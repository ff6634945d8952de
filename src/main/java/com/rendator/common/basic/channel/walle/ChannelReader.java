package com.rendator.common.basic.channel.walle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Reads the channel JSON ({"channel": "..."}) stored under
 * CHANNEL_BLOCK_ID in the APK Signing Block.
 */
public final class ChannelReader {

    public static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String CHANNEL_KEY = "channel";

    private ChannelReader() {
    }

    /**
     * Null when the APK holds no channel.
     */
    public static ChannelInfo get(File apkFile) {
        String raw = PayloadReader.getString(apkFile, CHANNEL_BLOCK_ID);
        if (raw == null) {
            return null;
        }
        try {
            return new ChannelInfo(new JSONObject(raw).optString(CHANNEL_KEY, null));
        } catch (JSONException e) {
            return null;
        }
    }
}
