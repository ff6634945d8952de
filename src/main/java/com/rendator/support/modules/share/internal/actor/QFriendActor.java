/*
 * Shares to a QQ friend. It packs title, summary, image URL and the app name into a Bundle and
 * passes it to QQApi with the shared Tencent callback, so results reach ShareListener.DEFAULT.
 */
package com.rendator.support.modules.share.internal.actor;

import android.app.Activity;
import android.os.Bundle;

import com.rendator.common.utils.ResourceUtils;
import com.rendator.support.R;
import com.rendator.support.modules.share.internal.ShareListener;
import com.rendator.support.modules.share.internal.ShareUtils;
import com.rendator.support.modules.share.internal.model.info.ShareInfo;
import com.rendator.support.thirdparty.tencent.QQApi;

public class QFriendActor extends Actor<Bundle> {

    public QFriendActor(Activity activity, ShareInfo shareInfo) {
        this(activity, shareInfo,null);
    }

    public QFriendActor(Activity activity, ShareInfo shareInfo, ShareListener listener) {
        super(activity, shareInfo, listener);
    }

    @Override
    public void onShare(Bundle shareRequest) {
        // The activity is read again from the weak reference; share() has just checked that it was
        // non-null.
        QQApi.share2QFriend(mActivityRef.get(), shareRequest, ShareUtils.I_UI_LISTENER);
    }

    @Override
    public Bundle convert(ShareInfo shareInfo) {
        Bundle params = new Bundle();
        //分享类型
        params.putInt("req_type", 6);
        //标题
        params.putString("title", shareInfo.getTitle());
        //摘要
        params.putString("summary", shareInfo.getDescription());
        //图片地址
        params.putString("imageUrl", shareInfo.getImageUrl());
        //应用名称
        params.putString("appName", ResourceUtils.getString(R.string.app_name));
        // No link URL is put in this bundle; only the fields above are sent.
        return params;
    }
}
