/*
 * A Gson-mapped pair of channel and platform strings, bound to the JSON keys "channel" and
 * "platform" and readable or writable through getters and setters.
 */
package com.ixtario.task.plugin;

import com.google.gson.annotations.SerializedName;

public class ChannelInfo2 {
    
	@SerializedName("channel")
    private String channel;
    
	@SerializedName("platform")
	private String platform;
    
    /**
     * Left empty so the object can be created with both fields null and filled later through the
     * setters.
     */
    public ChannelInfo2(){
    
    }
    
    public ChannelInfo2(String channel, String platform) {
		super();
		this.channel = channel;
		this.platform = platform;
	}

	public String getChannel() {
		return channel;
	}
	public String getPlatform() {
		return platform;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
    
}
