/*
 * WeChat friend share that picks the media type from the ShareInfo's share type. It always passes
 * 0 as the second WXShareType argument, where WXTimelineActor passes 1.
 */
package com.rendator.support.modules.share.internal.actor;

import android.app.Activity;

import com.rendator.support.modules.share.internal.ShareListener;
import com.rendator.support.modules.share.internal.model.info.ShareInfo;
import com.rendator.support.modules.share.internal.model.info.WXShareType;

public class WXFriendActor extends WXActor {

    public WXFriendActor(Activity activity, ShareInfo shareInfo) {
        this(activity, shareInfo, null);
    }

    public WXFriendActor(Activity activity, ShareInfo shareInfo, ShareListener listener) {
        super(activity, shareInfo, listener);
    }

    @Override
    public WXShareType convert(ShareInfo shareInfo) {
        // Share type 1 or any unknown value gives a web page, 2 a mini program and 3 an image. For
        // example, type 5 falls to the default web page.
        switch (shareInfo.getShareType()) {
            case 1:
                return new WXShareType(WXShareType.MediaType.WEB_PAGE, 0);
            case 2:
                return new WXShareType(WXShareType.MediaType.MINI_PROJECT, 0);
            case 3:
                return new WXShareType(WXShareType.MediaType.IMAGE, 0);
            default:
                return new WXShareType(WXShareType.MediaType.WEB_PAGE, 0);
        }
    }
}
