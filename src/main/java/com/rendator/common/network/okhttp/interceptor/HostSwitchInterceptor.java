package com.rendator.common.network.okhttp.interceptor;

import com.rendator.common.utils.xutils.XSPUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Debug host switch: sends every request to the base URL stored under "base_url_host" (for
 * example http://127.0.0.1:8123), replacing scheme, host and port and keeping path and query.
 * With no valid stored URL the request goes out unchanged.
 */
public class HostSwitchInterceptor implements Interceptor {

    public static final String KEY_BASE_URL_HOST = "base_url_host";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl target = HttpUrl.parse(XSPUtils.getString(KEY_BASE_URL_HOST, ""));
        if (target == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
