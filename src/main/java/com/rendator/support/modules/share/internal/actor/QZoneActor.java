/*
 * Shares to QZone. It builds a Bundle with title, summary, link URL and a one-element image URL
 * list, then passes it to QQApi with the shared Tencent callback.
 */
package com.rendator.support.modules.share.internal.actor;

import android.app.Activity;
import android.os.Bundle;

import com.rendator.support.modules.share.internal.ShareListener;
import com.rendator.support.modules.share.internal.ShareUtils;
import com.rendator.support.modules.share.internal.model.info.ShareInfo;
import com.rendator.support.thirdparty.tencent.QQApi;

import java.util.ArrayList;

public class QZoneActor extends Actor<Bundle> {

    public QZoneActor(Activity activity, ShareInfo shareInfo) {
        this(activity, shareInfo,null);
    }

    public QZoneActor(Activity activity, ShareInfo shareInfo, ShareListener listener) {
        super(activity, shareInfo, listener);
    }

    @Override
    public void onShare(Bundle shareRequest) {
        // Results are reported through ShareUtils.I_UI_LISTENER, and so to ShareListener.DEFAULT
        // rather than to mListener.
        QQApi.share2QZone(mActivityRef.get(), shareRequest, ShareUtils.I_UI_LISTENER);
    }

    @Override
    public Bundle convert(ShareInfo shareInfo) {
        Bundle params = new Bundle();
        //分享类型
        params.putInt("req_type", 1);
        //标题
        params.putString("title", shareInfo.getTitle());
        //摘要
        params.putString("summary", shareInfo.getDescription());
        //内容地址
        params.putString("targetUrl",shareInfo.getLinkUrl());
        //分享的图片
        ArrayList<String> imageUrls = new ArrayList<String>();
        // The image URL goes in a list because this bundle key holds a string array list. A null
        // image URL still yields one null entry.
        imageUrls.add(shareInfo.getImageUrl());
        params.putStringArrayList("imageUrl", imageUrls);
        return params;
    }
}
