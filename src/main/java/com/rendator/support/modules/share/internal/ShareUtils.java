/*
 * Builds the list of share platform entries from share data and bridges result callbacks to the
 * event bus. createPlatforms looks up each known key in ShareInfos. For every key present, it
 * wraps an actor, bound to the activity and that key's ShareInfo, in a SharePlatform with its icon
 * and label. Tencent SDK results arrive through I_UI_LISTENER, which forwards them to
 * ShareListener.DEFAULT, and its entry points call postShareEvent before showing any toast.
 */
package com.rendator.support.modules.share.internal;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.rendator.support.R;
import com.rendator.support.data.model.info.ShareInfos;
import com.rendator.support.modules.share.internal.actor.CopyLinkActor;
import com.rendator.support.modules.share.internal.actor.PosterActor;
import com.rendator.support.modules.share.internal.actor.QFriendActor;
import com.rendator.support.modules.share.internal.actor.QZoneActor;
import com.rendator.support.modules.share.internal.actor.WXFriendActor;
import com.rendator.support.modules.share.internal.actor.WXTimelineActor;
import com.rendator.support.modules.share.internal.actor.WeiboActor;
import com.rendator.support.modules.share.internal.model.info.ShareInfo;
import com.rendator.support.modules.share.internal.model.info.SharePlatform;
import com.rendator.support.thirdparty.eventbus.event.ShareEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class ShareUtils {
    /**
     * Shared Tencent callback passed by the QQ friend and QZone actors. Each outcome is routed to
     * ShareListener.DEFAULT, which posts the ShareEvent and then shows its toast.
     */
    public static final IUiListener I_UI_LISTENER = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            ShareListener.DEFAULT.onSuccess();
        }

        @Override
        public void onError(UiError uiError) {
            ShareListener.DEFAULT.onFailure(uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            ShareListener.DEFAULT.onCancel();
        }
    };

    /**
     * Static helper only; the throw also blocks reflective instantiation.
     */
    private ShareUtils() { throw new UnsupportedOperationException("u can't instantiate me..."); }

    /**
     * Entries come out in a fixed order whatever the order in ShareInfos: WeChat friend, WeChat
     * timeline, QQ, QZone, Weibo, copy link, poster. Keys with no ShareInfo are skipped. Example:
     * data holding only qq and link yields two entries, QQ first, then copy link.
     */
    public static List<SharePlatform> createPlatforms(Activity activity, ShareInfos shareInfos) {

        // A null activity or null data gives an immutable empty list, so callers must not add to
        // the result in that case.
        if(activity==null || shareInfos==null) {
            return Collections.emptyList();
        }

        List<SharePlatform> infos = new ArrayList<>(15);

        ShareInfo wechatSharedInfo = shareInfos.getShareInfo("wechat");
        if(wechatSharedInfo!=null) {
            infos.add(new SharePlatform(R.drawable.support_ic_share_wx_friend, "微信好友", new WXFriendActor(activity, wechatSharedInfo)));
        }

        ShareInfo circleSharedInfo = shareInfos.getShareInfo("circle");
        if(circleSharedInfo!=null) {
            infos.add(new SharePlatform(R.drawable.support_ic_share_wx_timeline, "微信朋友圈", new WXTimelineActor(activity, circleSharedInfo)));
        }

        ShareInfo qqSharedInfo = shareInfos.getShareInfo("qq");
        if(qqSharedInfo!=null) {
            infos.add(new SharePlatform(R.drawable.support_ic_share_qfriend, "QQ好友", new QFriendActor(activity, qqSharedInfo)));
        }

        ShareInfo zoneSharedInfo = shareInfos.getShareInfo("qqZone");
        if(zoneSharedInfo!=null) {
            infos.add(new SharePlatform(R.drawable.support_ic_share_qzone, "QQ空间", new QZoneActor(activity, zoneSharedInfo)));
        }

        ShareInfo wbSharedInfo = shareInfos.getShareInfo("weibo");
        if(wbSharedInfo!=null) {
            infos.add(new SharePlatform(R.drawable.support_ic_share_weibo, "新浪微博", new WeiboActor(activity, wbSharedInfo)));
        }

        ShareInfo linkShareInfo = shareInfos.getShareInfo("link");
        if(linkShareInfo!=null) {
            infos.add(new SharePlatform(R.drawable.support_ic_copy_link, "复制链接", new CopyLinkActor(activity, linkShareInfo)));
        }

        ShareInfo posterShareInfo = shareInfos.getShareInfo("poster");
        if(posterShareInfo!=null) {
            infos.add(new SharePlatform(R.drawable.support_ic_poster, "生成海报", new PosterActor(activity, posterShareInfo)));
        }

        return infos;
    }

    /**
     * Posts a new ShareEvent with the result code on the default EventBus on every call, so
     * subscribers see one event per result callback.
     */
    public static void postShareEvent(int resultCode) {
        ShareEvent event = new ShareEvent(resultCode);
        EventBus.getDefault().post(event);
    }
}
