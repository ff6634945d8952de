/*
 * Holds one share payload: title, description, image URL or bitmap, share type, platform and link.
 * Gson field names and alternates let JSON keys such as "desc", "img", "url" or "path" fill the
 * same fields. The nested Builder starts from default title, description, link and mini program
 * path. Its build() turns those into a ShareInfos set: a "wechat" entry (type 2 carrying the path,
 * or type 1 carrying the link when the path is empty) plus a "circle" entry of type 5 whenever the
 * link is non-empty. The deprecated share methods build that set and hand it to ShareAgent.
 */
package com.rendator.support.modules.share.internal.model.info;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;
import com.rendator.common.utils.StringUtils;
import com.rendator.support.data.model.info.ShareInfos;
import com.rendator.support.modules.share.ShareAgent;
import com.rendator.support.thirdparty.arouter.internal.mapping.PathMappingFactory;

import java.util.Map;

/**
 * Implements Cloneable, but clone() below builds a fresh instance through the setters instead of
 * calling super.clone().
 */
public class ShareInfo implements Cloneable {

    private static final String DEFAULT_SHARE_TITLE = "拾光集";
    private static final String DEFAULT_SHARE_DESCRIPTION = "【小明@你】快来拾光集，0元领好物！";
    private static final String DEFAULT_SHARE_LINK_URL = "https://www.app.example/download-app.html";
    private static final int DEFAULT_SHARE_TYPE = 0;
    private static final String DEFAULT_SHARE_PLATFORM = "default";
    /**
     * Because this default is non-empty, an untouched Builder always produces the type 2 "wechat"
     * entry. To get the type 1 link entry, callers must call setPath with null or an empty string.
     */
    private static final String DEFAULT_SHARE_PATH = "/pages/index/index";

    /**
     * 分享标题
     */
    @SerializedName(value = "title")
    private String mTitle;
    /**
     * 分享描述
     */
    @SerializedName(value = "description", alternate = {"desc"})
    private String mDescription;
    /**
     * 分享图片
     */
    @SerializedName(value = "image", alternate = {"img"})
    private String mImageUrl;

    /**
     * 图片
     */
    private Bitmap mImageBitmap;


    /**
     * 分享类型
     */
    @SerializedName("shareType")
    private int mShareType;
    /**
     * 分享平台
     */
    @SerializedName("platform")
    private String mPlatform;
    /**
     * 链接
     */
    @SerializedName(value = "link", alternate = {"url", "path"})
    private String mLinkUrl;


    public String getPlatform() {
        return mPlatform;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public Bitmap getImageBitmap() {
        return mImageBitmap;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        mImageBitmap = imageBitmap;
    }

    public int getShareType() {
        return mShareType;
    }

    public void setShareType(int shareType) {
        mShareType = shareType;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        mLinkUrl = linkUrl;
    }

    @Override
    public ShareInfo clone() {
        // Copies every serialized field by reference (the strings are immutable). mImageBitmap is
        // not set, so the copy's getImageBitmap() returns null even when the source has a bitmap.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setShareType(getShareType());
        shareInfo.setPlatform(getPlatform());
        shareInfo.setTitle(getTitle());
        shareInfo.setDescription(getDescription());
        shareInfo.setImageUrl(getImageUrl());
        shareInfo.setLinkUrl(getLinkUrl());
        return shareInfo;
    }

    /**
     * 分享对象
     */
    public static class Builder {

        /**
         * 分享类型
         */
        @SerializedName("shareType")
        private int shareType = DEFAULT_SHARE_TYPE;
        /**
         * 分享平台
         */
        @SerializedName("platform")
        private String platform = DEFAULT_SHARE_PLATFORM;
        /**
         * 分享标题
         */
        @SerializedName(value = "title")
        private String title = DEFAULT_SHARE_TITLE;
        /**
         * 分享描述
         */
        @SerializedName(value = "description", alternate = {"desc"})
        private String description = DEFAULT_SHARE_DESCRIPTION;

        /**
         * 分享图片
         */
        @SerializedName(value = "image", alternate = {"img"})
        private String imageUrl;

        /**
         * 分享链接
         */
        @SerializedName(value = "link", alternate = {"url"})
        private String linkUrl = DEFAULT_SHARE_LINK_URL;

        /**
         * Unlike the other Builder fields, this one has no default and no annotation. It is only
         * filled through setImageBitmap and is then copied into every entry that build() creates.
         */
        private Bitmap imageBitmap;

        /**
         * 分享小程序
         */
        @SerializedName(value = "path")
        private String path = DEFAULT_SHARE_PATH;

        public Builder setShareType(int shareType) {
            this.shareType = shareType;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        public Builder setImageBitmap(Bitmap imageBitmap) {
            this.imageBitmap = imageBitmap;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        /**
         * Creates at most two ShareInfo objects and passes each to putShare. With all defaults,
         * the path is non-empty, so build() adds a "wechat" type 2 entry whose link is the path,
         * and a "circle" type 5 entry with the default link. With setPath("") and
         * setLinkUrl(null), neither check passes and the returned set is empty.
         */
        public ShareInfos build() {
            ShareInfos infos = new ShareInfos();
            // The path wins over the link for the "wechat" entry, and the two branches are
            // exclusive, so only one "wechat" entry is built per call.
            if (!StringUtils.isEmpty(path)) {
                ShareInfo miniProgramShareInfo = new ShareInfo();
                miniProgramShareInfo.setShareType(2);
                miniProgramShareInfo.setPlatform("wechat");
                miniProgramShareInfo.setTitle(title);
                miniProgramShareInfo.setDescription(description);
                miniProgramShareInfo.setImageUrl(imageUrl);
                miniProgramShareInfo.setImageBitmap(imageBitmap);
                // For type 2, the mini program path travels in the link field, since ShareInfo has
                // no separate path field.
                miniProgramShareInfo.setLinkUrl(path);
                infos.putShare(miniProgramShareInfo);
            } else if (!StringUtils.isEmpty(linkUrl)) {
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setShareType(1);
                shareInfo.setPlatform("wechat");
                shareInfo.setTitle(title);
                shareInfo.setDescription(description);
                shareInfo.setImageUrl(imageUrl);
                shareInfo.setImageBitmap(imageBitmap);
                shareInfo.setLinkUrl(linkUrl);
                infos.putShare(shareInfo);
            }
            // This check is independent of the branch above: the "circle" entry depends only on
            // linkUrl, even when the "wechat" entry used the path.
            if (!StringUtils.isEmpty(linkUrl)) {
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setShareType(5);
                shareInfo.setPlatform("circle");
                shareInfo.setTitle(title);
                shareInfo.setDescription(description);
                shareInfo.setImageUrl(imageUrl);
                shareInfo.setImageBitmap(imageBitmap);
                shareInfo.setLinkUrl(linkUrl);
                infos.putShare(shareInfo);
            }
            return infos;
        }

        /**
         * 分享自定义信息
         */
        @Deprecated
        public void share() {
            // An empty path is passed down, so the share goes through whatever getPathCode returns
            // for "".
            share("");
        }

        @Deprecated
        public void share(String path) {
            // Passes null params, which reach ShareAgent unchanged.
            share(path, null);
        }

        @Deprecated
        public void share(String path, Map<String, String> params) {
            // The path is mapped to a code first; an empty code selects the direct shareInfo call
            // below.
            String pathCode = PathMappingFactory.getInstance().getPathCode(path);
            if (StringUtils.isEmpty(pathCode)) {
                // Here pathCode is empty, and it is still forwarded along with the freshly built
                // set.
                ShareAgent.shareInfo(build(), pathCode, params);
            } else {
                // The built set is stored on ShareAgent before shareByPathCode runs, instead of
                // being passed to that call.
                ShareAgent.setShareInfo(this.build());
                ShareAgent.shareByPathCode(pathCode, params);
            }
        }
    }

    /**
     * Built once at class initialisation from the Builder defaults, so it holds the type 2
     * "wechat" entry with the default path and the type 5 "circle" entry with the default link.
     */
    public static final ShareInfos DEFAULT = new Builder().build();
}
