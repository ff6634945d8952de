/*
 * Loads a URL through Glide as a center-cropped bitmap and reports it to the listener;
 * submit().get() blocks the calling thread until the bitmap or an error arrives. The path argument
 * is unused and no start callback is sent.
 */
package com.rendator.common.network.updownloader.strategy.download;

import android.graphics.Bitmap;

import com.rendator.common.intergation.error.ResponseError;
import com.rendator.common.network.glide.GlideApp;
import com.rendator.common.network.updownloader.strategy.LoaderListenerHolder;
import com.rendator.common.utils.Utils;

public class ImageDownloadStrategy extends DownloadStrategy<Bitmap> {
    @Override
    public void download(String url, String path, LoaderListenerHolder<Bitmap> listenerHolder) {
        try {
            Bitmap source = GlideApp.with(Utils.getApp())
                    .asBitmap()
                    .centerCrop()
                    .load(url)
                    .submit()
                    .get();
            listenerHolder.handleSuccess(source);
        } catch (Exception e) {
            listenerHolder.handleFailure(ResponseError.create(e));
        }
    }
}
