package com.rendator.common.network.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.rendator.common.network.okhttp.HttpClient;

import java.io.InputStream;

/**
 * The app's Glide module: Glide's annotation processor generates {@link GlideApp} and
 * {@link GlideRequest} from it in this package. Images are fetched with the app's Glide client
 * ({@link HttpClient#progressClient()}), so the debug host switch applies to them too.
 */
@GlideModule
public final class CommonGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpClient.progressClient()));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
