/*
 * Common WeChat path for friend and timeline shares. Before calling WXApi.share, it makes sure the
 * ShareInfo carries a bitmap when one can be had. Subclasses only choose the WXShareType. Any
 * downloaded or default bitmap is stored into the shared ShareInfo, so later shares with the same
 * ShareInfo reuse it.
 */
package com.rendator.support.modules.share.internal.actor;

import android.app.Activity;
import android.graphics.Bitmap;

import com.rendator.common.intergation.error.ResponseError;
import com.rendator.common.network.updownloader.Updownloader;
import com.rendator.common.network.updownloader.strategy.LoaderListener;
import com.rendator.common.utils.StringUtils;
import com.rendator.support.modules.share.ShareAgent;
import com.rendator.support.modules.share.internal.ShareListener;
import com.rendator.support.modules.share.internal.model.info.ShareInfo;
import com.rendator.support.modules.share.internal.model.info.WXShareType;
import com.rendator.support.thirdparty.tencent.WXApi;

public abstract class WXActor extends Actor<WXShareType> {

    public WXActor(Activity activity, ShareInfo shareInfo) {
        this(activity, shareInfo, null);
    }

    public WXActor(Activity activity, ShareInfo shareInfo, ShareListener shareListener) {
        super(activity, shareInfo, shareListener);
    }

    @Override
    public void onShare(WXShareType shareRequest) {
        doShareAfterLoadImage(shareRequest);
    }

    /**
     * Order of preference: an existing bitmap, then a download of the image URL, then the default
     * URL, then the default bitmap. The recursion runs at most once more, because after a
     * non-empty default URL is set the download branch is taken.
     */
    private void doShareAfterLoadImage(final WXShareType shareRequest) {
        if(mShareInfo.getImageBitmap()!=null) {
            WXApi.share(mShareInfo, shareRequest);
        } else if(!StringUtils.isEmpty(mShareInfo.getImageUrl())) {

            Updownloader.downloadImage(mShareInfo.getImageUrl())
                    .setLoaderListener(new LoaderListener<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap result) {
                            mShareInfo.setImageBitmap(result);
                            WXApi.share(mShareInfo, shareRequest);
                        }

                        @Override
                        public void onFailure(ResponseError error) {
                            // A failed download still shares, just without an image.
                            mShareInfo.setImageBitmap(null);
                            WXApi.share(mShareInfo, shareRequest);
                        }
                    })
                    .execute();

        } else {
            // With no default URL, whatever default bitmap ShareAgent holds is set and shared
            // directly.
            if(StringUtils.isEmpty(ShareAgent.getDefaultImageUrl())) {
                mShareInfo.setImageBitmap(ShareAgent.getDefaultImageBitmap());
                WXApi.share(mShareInfo, shareRequest);
            } else {
                mShareInfo.setImageUrl(ShareAgent.getDefaultImageUrl());
                doShareAfterLoadImage(shareRequest);
            }
        }
    }
}
