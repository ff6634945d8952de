/*
 * Copies the ShareInfo's link URL to the clipboard and confirms with a short toast.
 */
package com.rendator.support.modules.share.internal.actor;

import android.app.Activity;

import com.rendator.common.utils.AppUtils;
import com.rendator.common.utils.ToastUtils;
import com.rendator.support.modules.share.internal.model.info.ShareInfo;

public class CopyLinkActor extends Actor<String> {

    /**
     * This is the only constructor, so the listener is always the default one, and onShare never
     * reports a result to it.
     */
    public CopyLinkActor(Activity activity, ShareInfo shareInfo) {
        super(activity, shareInfo, null);
    }

    @Override
    public void onShare(String shareRequest) {
        AppUtils.copyText(mActivityRef.get(), shareRequest);
        ToastUtils.showShort("已复制到粘贴板");
    }

    @Override
    public String convert(ShareInfo shareInfo) {
        return shareInfo.getLinkUrl();
    }
}
