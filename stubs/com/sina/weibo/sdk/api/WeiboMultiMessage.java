// Stand-in for Weibo SDK 11.x WeiboMultiMessage (Weibo share not available: its served SDK needs a native library this host lacks).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
