/*
 * Wraps the JSON "list" of ShareInfo entries, and Platform names the platform keys an entry can
 * carry. Entries are appended with putShare in a fluent chain that starts from create(), and
 * getShareInfo finds one by platform key.
 */
package com.rendator.support.data.model.info;

import com.google.gson.annotations.SerializedName;
import com.rendator.common.utils.StringUtils;
import com.rendator.support.modules.share.internal.model.info.ShareInfo;

import java.util.ArrayList;
import java.util.List;

public class ShareInfos {

    /**
     * String keys compared against ShareInfo.getPlatform in getShareInfo.
     */
    public static class Platform {
        /**
         * 微信好友
         */
        public final static String WX_FRIEND = "wechat";
        /**
         * 微信朋友圈
         */
        public final static String WX_TIMELINE = "circle";
        /**
         * QQ空间
         */
        public final static String QQ_ZONE = "qqZone";
        /**
         * QQ好友
         */
        public final static String QQ_FRIEND = "qq";
        /**
         * 微博
         */
        public final static String WEIBO = "weibo";
        /**
         * 复制链接
         */
        public final static String LINK = "link";

        /**
         * 生成海报
         */
        public final static String POSTER = "poster";
    }

    @SerializedName("list")
    private List<ShareInfo> mData = new ArrayList<>();

    public List<ShareInfo> getData() {
        return mData;
    }

    public void setData(List<ShareInfo> data) {
        // Stores the given list itself, so later putShare calls append to the caller's list.
        this.mData = data;
    }

    public ShareInfos putShare(ShareInfo shareInfo) {
        this.mData.add(shareInfo);
        return this;
    }

    public ShareInfo getShareInfo(String platform) {
        // The loop never breaks, so with duplicate platform keys the last match wins, and with no
        // match the result is null. For example, entries [wechat A, qq B, wechat C] with "wechat"
        // yield C.
        ShareInfo value = null;
        for (ShareInfo shareInfo : mData) {
            if (StringUtils.equals(platform, shareInfo.getPlatform())) {
                value = shareInfo;
            }
        }
        return value;
    }

    public static ShareInfos create() {
        return new ShareInfos();
    }

}
