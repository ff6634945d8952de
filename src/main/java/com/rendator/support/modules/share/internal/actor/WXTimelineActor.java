/*
 * WeChat timeline share. It differs from WXFriendActor by passing 1 as the second WXShareType
 * argument and by its own share type mapping.
 */
package com.rendator.support.modules.share.internal.actor;

import android.app.Activity;

import com.rendator.support.modules.share.internal.ShareListener;
import com.rendator.support.modules.share.internal.model.info.ShareInfo;
import com.rendator.support.modules.share.internal.model.info.WXShareType;

public class WXTimelineActor extends WXActor {

    public WXTimelineActor(Activity activity, ShareInfo shareInfo) {
        this(activity, shareInfo, null);
    }

    public WXTimelineActor(Activity activity, ShareInfo shareInfo, ShareListener listener) {
        super(activity, shareInfo, listener);
    }

    @Override
    public WXShareType convert(ShareInfo shareInfo) {
        // Type 5 gives a web page. Type 6 and every other value, including the friend types 1 to
        // 3, give an image.
        switch (shareInfo.getShareType()) {
            case 5:
                return new WXShareType(WXShareType.MediaType.WEB_PAGE, 1);
            case 6:
                return new WXShareType(WXShareType.MediaType.IMAGE, 1);
            default:
                return new WXShareType(WXShareType.MediaType.IMAGE, 1);
        }
    }
}
