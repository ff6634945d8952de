/*
 * Opens the ShareInfo's link URL in whatever app handles a view intent for it.
 */
package com.rendator.support.modules.share.internal.actor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.rendator.common.intergation.config.GlobalConfig;
import com.rendator.common.intergation.error.ResponseError;
import com.rendator.support.modules.share.internal.ShareListener;
import com.rendator.support.modules.share.internal.model.info.ShareInfo;

public class BrowserOpenActor extends Actor<String> {

    public BrowserOpenActor(Activity activity, ShareInfo shareInfo) {
        // No listener is given here, so the base class falls back to ShareListener.DEFAULT.
        this(activity, shareInfo, null);
    }

    public BrowserOpenActor(Activity activity, ShareInfo shareInfo, ShareListener listener) {
        super(activity, shareInfo, listener);
    }

    @Override
    protected void onShare(String shareRequest) {
        // Any failure, such as no app able to handle the URI, is swallowed here. Only debug builds
        // report it, through the global API error listener with the activity as context.
        try {
            Uri uri = Uri.parse(shareRequest);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            mActivityRef.get().startActivity(intent);
        } catch (Exception e) {
            if(GlobalConfig.get().isDebug()) {
                GlobalConfig.get().getApiResponseErrorListener().handleError(mActivityRef.get(), ResponseError.create(e));
            }
        }
    }

    @Override
    protected String convert(ShareInfo shareInfo) {
        return shareInfo.getLinkUrl();
    }
}
