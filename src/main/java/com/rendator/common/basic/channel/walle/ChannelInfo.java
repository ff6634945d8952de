package com.rendator.common.basic.channel.walle;

/**
 * The channel written into the APK.
 */
public class ChannelInfo {

    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
