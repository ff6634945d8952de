/*
 * Rewrites each request's caching headers according to whether the device reports a network
 * connection, then passes the request on.
 */
package com.rendator.common.network.okhttp.interceptor;

import android.annotation.SuppressLint;

import com.rendator.common.network.okhttp.HttpHeaders;
import com.rendator.common.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpCacheInterceptor implements Interceptor {

    @SuppressLint("MissingPermission")
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // While offline, FORCE_CACHE makes OkHttp answer from the cache only.
        if (!NetworkUtils.isConnected()){
            builder = builder.cacheControl(CacheControl.FORCE_CACHE);
        }
        String cacheControl = null;
        if (NetworkUtils.isConnected()){
            // 2419200 seconds is 28 days. Online, cached responses count as fresh for that long;
            // offline, stale entries up to that age may be served.
            cacheControl = "public, max-age=" + 2419200;
        } else {
            cacheControl = "public, only-if-cached, max-stale=" + 2419200;
        }

        Request request = builder.removeHeader("Pragma").
                addHeader(HttpHeaders.CACHE_CONTROL, cacheControl)
                .build();

        return chain.proceed(request);
    }
}
