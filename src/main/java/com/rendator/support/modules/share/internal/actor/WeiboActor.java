/*
 * Shares to Weibo through a WeiboApi created once per actor. convert builds a message whose text
 * is the description; it adds an image only if the ShareInfo already holds a bitmap, and no image
 * URL is downloaded here. The SDK result arrives later as an intent, which the host must pass to
 * doResultIntent, where it is routed to this actor's listener.
 */
package com.rendator.support.modules.share.internal.actor;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.rendator.support.modules.share.internal.ShareListener;
import com.rendator.support.modules.share.internal.model.info.ShareInfo;
import com.rendator.support.thirdparty.weibo.WeiboApi;

public class WeiboActor extends Actor<WeiboMultiMessage> {
    private WeiboApi mApi;

    public WeiboActor(Activity activity, ShareInfo shareInfo) {
        this(activity, shareInfo,null);
    }

    public WeiboActor(Activity activity, ShareInfo shareInfo, ShareListener listener) {
        super(activity, shareInfo, listener);
        // Created once here, so shareMessage and doResultIntent use the same API instance.
        mApi = new WeiboApi(mActivityRef.get());
    }

    @Override
    public void onShare(WeiboMultiMessage shareRequest) {
        mApi.shareMessage(shareRequest);
    }

    @Override
    public WeiboMultiMessage convert(ShareInfo shareInfo) {
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();

        TextObject textObject = new TextObject();
        textObject.text = shareInfo.getDescription();
        weiboMultiMessage.textObject = textObject;

        if(shareInfo.getImageBitmap()!=null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageData(shareInfo.getImageBitmap());
            weiboMultiMessage.imageObject = imageObject;
        }

        return weiboMultiMessage;
    }

    /**
     * Results here go to mListener, so either a custom listener or DEFAULT runs, and each posts
     * its ShareEvent. Every error reports the same fixed message instead of the SDK's text.
     */
    public void doResultIntent(Intent intent) {
        mApi.doResultIntent(intent, new WbShareCallback() {
            @Override
            public void onComplete() {
                mListener.onSuccess();
            }

            @Override
            public void onCancel() {
                mListener.onCancel();
            }

            @Override
            public void onError(UiError error) {
                mListener.onFailure("分享失败");
            }
        });
    }
}
