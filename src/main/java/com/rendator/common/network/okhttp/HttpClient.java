/*
 * Builds and caches two OkHttp clients, one for Retrofit API calls and one for progress-tracked
 * transfers. Each is made by its Factory on first request and kept in a static field until clear()
 * drops both. Both factories go through createClientBuilder, which sets 20-second connect and read
 * timeouts, adds the factory's default interceptors in order and installs the configured executor
 * as the dispatcher. The GlobalConfig hook then adjusts the builder last, so it can override those
 * settings. Debug builds add Stetho and logging, plus a host switch interceptor when the stored
 * base_url_type preference is nonzero; release Retrofit clients bypass any system proxy.
 */
package com.rendator.common.network.okhttp;

import android.content.Context;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.rendator.common.intergation.config.GlobalConfig;
import com.rendator.common.network.okhttp.interceptor.HostSwitchInterceptor;
import com.rendator.common.network.okhttp.interceptor.HttpCacheInterceptor;
import com.rendator.common.network.okhttp.interceptor.HttpHeaderInterceptor;
import com.rendator.common.network.okhttp.interceptor.HttpResponseCodeInterceptor;
import com.rendator.common.network.okhttp.log.HttpLogger;
import com.rendator.common.network.retrofit.domain.RetrofitDomainManager;
import com.rendator.common.network.updownloader.progress.ProgressManager;
import com.rendator.common.utils.Utils;
import com.rendator.common.utils.xutils.XSPUtils;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClient {

    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    /**
     * Built lazily by retrofit(); null until first use and null again after clear().
     */
    private static OkHttpClient mRetrofitClient;

    private static OkHttpClient mProgressClient;

    private HttpClient() {

    }

    /**
     * Builds through ProgressFactory only when the field is null, so configuration read at build
     * time stays fixed until clear() is called.
     */
    public static OkHttpClient progressClient() {
        if (mProgressClient == null) {
            mProgressClient = new ProgressFactory().build();
        }
        return mProgressClient;
    }

    public static OkHttpClient retrofit() {
        if (mRetrofitClient == null) {
            mRetrofitClient = new RetrofitFactory().build();
        }
        return mRetrofitClient;
    }

    /**
     * Shared base for both factories. Interceptors are added as application interceptors in list
     * order, which is the order OkHttp runs them for each call. A null list or executor is
     * skipped. The configuration hook runs after everything here, so whatever it sets wins over
     * these defaults.
     */
    private static OkHttpClient.Builder createClientBuilder(Context context,
                                                            GlobalConfig.OkhttpConfiguration configuration,
                                                            List<Interceptor> interceptors, ExecutorService executorService){

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT_CONNECTION, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT_READ, TimeUnit.SECONDS);
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        if (executorService != null) {
            builder.dispatcher(new Dispatcher(executorService));
        }
        if (configuration != null) {
            configuration.configOkhttp(context, builder);
        }
        return builder;
    }

    /**
     * Drops both cached clients, so the next retrofit() or progressClient() call rebuilds them
     * from the current GlobalConfig and stored preferences.
     */
    public static void clear() {
        mProgressClient = null;
        mRetrofitClient = null;
    }

    /**
     * Seconds, used for both the connect and read timeouts.
     */
    private static final int TIME_OUT_CONNECTION = 20;
    private static final int TIME_OUT_READ = 20;

    /**
     * Produces a configured client; getDefaultInterceptors supplies the list handed to
     * createClientBuilder and may return null.
     */
    public interface Factory{

        OkHttpClient build();

        List<Interceptor> getDefaultInterceptors();

    }

     static class RetrofitFactory implements Factory{

        @Override
        public OkHttpClient build() {
            OkHttpClient.Builder builder = createClientBuilder(Utils.getApp(), GlobalConfig.get().getOkhttpRetrofitConfiguration(),
                    getDefaultInterceptors(), GlobalConfig.get().getExecutorService());

            if (GlobalConfig.get().isDebug()){
                builder.addNetworkInterceptor(new StethoInterceptor());
                // A nonzero stored base_url_type adds the host switch after the default
                // interceptors, so it runs after them.
                if (XSPUtils.getInt("base_url_type", 0) != 0) {
                    builder.addInterceptor(new HostSwitchInterceptor());
                }

                HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLogger());
                logInterceptor.setLevel(GlobalConfig.get().getLogLevel());
                builder.addInterceptor(logInterceptor);

            } else {
                // Release builds connect directly, ignoring any proxy set on the device.
                builder.proxy(Proxy.NO_PROXY);
            }

            return builder.build();

        }

        @Override
        public List<Interceptor> getDefaultInterceptors() {
            // Cache, domain and header interceptors shape the request before the response code
            // interceptor sees the result. The header interceptor is added only when a headers
            // configuration exists.
            List<Interceptor> interceptors = new ArrayList<>();
            interceptors.add(new HttpCacheInterceptor());
            interceptors.add(RetrofitDomainManager.get().getDomainInterceptor());
            if (GlobalConfig.get().getHttpHeadersConfiguration() != null) {
                interceptors.add(new HttpHeaderInterceptor());
            }
            interceptors.add(new HttpResponseCodeInterceptor());
            return interceptors;
        }
    }

    static class ProgressFactory implements Factory{

        @Override
        public OkHttpClient build() {

            // Uses the Glide configuration hook and no default interceptors, since
            // getDefaultInterceptors returns null and createClientBuilder skips a null list.
            OkHttpClient.Builder builder = createClientBuilder(Utils.getApp(), GlobalConfig.get().getOkhttpGlideConfiguration(),
                    getDefaultInterceptors(), GlobalConfig.get().getExecutorService());

            // The base builder is handed to ProgressManager, and the builder it returns is the one
            // extended and built.
            OkHttpClient.Builder progress = ProgressManager.getInstance().with(builder);

            if (GlobalConfig.get().isDebug() && XSPUtils.getInt("base_url_type", 0) != 0) {
                progress.addInterceptor(new HostSwitchInterceptor());
            }

            return progress.build();
        }

        @Override
        public List<Interceptor> getDefaultInterceptors() {
            return null;
        }
    }

}
