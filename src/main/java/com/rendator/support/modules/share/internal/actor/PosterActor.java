/*
 * Hands poster creation off to the route /app/share_poster, passing the image URL and the full
 * ShareInfo serialized as JSON.
 */
package com.rendator.support.modules.share.internal.actor;

import android.app.Activity;

import com.rendator.common.network.retrofit.gson.GsonWrapper;
import com.rendator.support.modules.share.internal.ShareListener;
import com.rendator.support.modules.share.internal.model.info.ShareInfo;
import com.rendator.support.thirdparty.arouter.ARouterAgent;

public class PosterActor extends Actor<String> {

    public PosterActor(Activity activity, ShareInfo shareInfo) {
        this(activity, shareInfo, null);
    }

    public PosterActor(Activity activity, ShareInfo shareInfo, ShareListener listener) {
        super(activity, shareInfo, listener);
    }

    @Override
    protected void onShare(String shareRequest) {
        // The route receives the converted image URL under url and the whole ShareInfo under
        // share_info, so the target screen can read every field. No listener callback fires here.
        ARouterAgent.build("/app/share_poster")
                .withString("url", shareRequest)
                .withString("share_info", GsonWrapper.toJson(mShareInfo))
                .navigation();
    }

    @Override
    protected String convert(ShareInfo shareInfo) {
        return shareInfo.getImageUrl();
    }
}
