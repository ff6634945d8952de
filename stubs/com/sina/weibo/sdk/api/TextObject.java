// Stand-in for Weibo SDK 11.x TextObject (Weibo share not available).
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
