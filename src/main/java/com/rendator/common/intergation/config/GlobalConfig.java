/*
 * Holds one immutable snapshot of the network and app settings as a static singleton. init stores
 * the ConfigModule list; initApp then runs each module's applyOptions on a fresh Builder and
 * installs the result. A get before initApp builds and caches an all-default instance. Options no
 * module sets stay null or false, and the constructor fills defaults only for the error handler,
 * executor and log level.
 */
package com.rendator.common.intergation.config;

import android.app.Application;
import android.content.Context;

import com.rendator.common.intergation.error.ResponseErrorHandler;
import com.rendator.common.network.okhttp.HttpHeaders;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

/**
 * Process-wide settings of the common layer, built from the options every ConfigModule sets.
 * Until initApp has run, get() returns the defaults.
 */
public class GlobalConfig {

    /**
     * Starts empty, so initApp without a prior init builds the defaults.
     */
    private static List<ConfigModule> sModules = new ArrayList<>();
    /**
     * Read and written only inside synchronized static methods, so under the class lock.
     */
    private static GlobalConfig sInstance;

    private final boolean mDebug;
    private final String mBaseUrl;
    private final RetrofitConfiguration mRetrofitConfiguration;
    private final OkhttpConfiguration mOkhttpRetrofitConfiguration;
    private final OkhttpConfiguration mOkhttpGlideConfiguration;
    private final HttpHeadersConfiguration mHttpHeadersConfiguration;
    private final ResponseErrorHandler mApiResponseErrorListener;
    private final ExecutorService mExecutorService;
    private final HttpLoggingInterceptor.Level mLogLevel;

    private GlobalConfig(Builder builder) {
        mDebug = builder.debug;
        mBaseUrl = builder.baseUrl;
        mRetrofitConfiguration = builder.retrofitConfiguration;
        mOkhttpRetrofitConfiguration = builder.okhttpRetrofitConfiguration;
        mOkhttpGlideConfiguration = builder.okhttpGlideConfiguration;
        mHttpHeadersConfiguration = builder.httpHeadersConfiguration;
        // Unset options fall back to ResponseErrorHandler.DEFAULT, a new cached thread pool and
        // the BODY log level; the base URL and the configuration hooks stay null.
        mApiResponseErrorListener = builder.apiResponseErrorListener != null
                ? builder.apiResponseErrorListener : ResponseErrorHandler.DEFAULT;
        // Each instance built without an executor makes its own cached pool, so the default from
        // an early get and the one from initApp hold different pools.
        mExecutorService = builder.executorService != null
                ? builder.executorService : Executors.newCachedThreadPool();
        mLogLevel = builder.logLevel != null ? builder.logLevel : HttpLoggingInterceptor.Level.BODY;
    }

    public static synchronized GlobalConfig get() {
        if (sInstance == null) {
            sInstance = new Builder().build();
        }
        return sInstance;
    }

    /**
     * Keeps the modules; their options are applied in initApp, once the application exists.
     */
    public static synchronized void init(List<ConfigModule> modules) {
        // The list is stored as given, not copied, so later changes to it are seen by initApp;
        // null becomes an empty list.
        sModules = modules != null ? modules : new ArrayList<ConfigModule>();
    }

    /**
     * Builds the config from the modules given to init, in their order; a later module's option
     * replaces an earlier one's.
     */
    public static synchronized void initApp(Application application) {
        Builder builder = new Builder();
        // The builder has no getters, so a module cannot see what earlier modules set.
        for (ConfigModule module : sModules) {
            module.applyOptions(application, builder);
        }
        // Replaces any instance handed out earlier; callers still holding the old reference keep
        // its values.
        sInstance = builder.build();
    }

    public boolean isDebug() {
        return mDebug;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public RetrofitConfiguration getRetrofitConfiguration() {
        return mRetrofitConfiguration;
    }

    public OkhttpConfiguration getOkhttpRetrofitConfiguration() {
        return mOkhttpRetrofitConfiguration;
    }

    public OkhttpConfiguration getOkhttpGlideConfiguration() {
        return mOkhttpGlideConfiguration;
    }

    public HttpHeadersConfiguration getHttpHeadersConfiguration() {
        return mHttpHeadersConfiguration;
    }

    public ResponseErrorHandler getApiResponseErrorListener() {
        return mApiResponseErrorListener;
    }

    public ExecutorService getExecutorService() {
        return mExecutorService;
    }

    public HttpLoggingInterceptor.Level getLogLevel() {
        return mLogLevel;
    }

    /**
     * These hooks receive a builder to adjust; GlobalConfig only stores them and never calls them
     * itself.
     */
    public interface RetrofitConfiguration {
        void configRetrofit(Context context, Retrofit.Builder builder);
    }

    /**
     * The same interface type serves both the Retrofit and the Glide OkHttp options, which are set
     * and read independently.
     */
    public interface OkhttpConfiguration {
        void configOkhttp(Context context, OkHttpClient.Builder builder);
    }

    public interface HttpHeadersConfiguration {
        void configHttpHeaders(HttpHeaders.Builder builder);
    }

    /**
     * A mutable builder with no validation; each setter overwrites the previous value, even with
     * null, which the constructor turns into the default where it has one.
     */
    public static class Builder {
        private boolean debug;
        private String baseUrl;
        private RetrofitConfiguration retrofitConfiguration;
        private OkhttpConfiguration okhttpRetrofitConfiguration;
        private OkhttpConfiguration okhttpGlideConfiguration;
        private HttpHeadersConfiguration httpHeadersConfiguration;
        private ResponseErrorHandler apiResponseErrorListener;
        private ExecutorService executorService;
        private HttpLoggingInterceptor.Level logLevel;

        /**
         * debug stays false unless a module calls this.
         */
        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder retrofitConfiguration(RetrofitConfiguration configuration) {
            this.retrofitConfiguration = configuration;
            return this;
        }

        public Builder okhttpRetrofitConfiguration(OkhttpConfiguration configuration) {
            this.okhttpRetrofitConfiguration = configuration;
            return this;
        }

        public Builder okhttpGlideConfiguration(OkhttpConfiguration configuration) {
            this.okhttpGlideConfiguration = configuration;
            return this;
        }

        public Builder httpHeadersConfiguration(HttpHeadersConfiguration configuration) {
            this.httpHeadersConfiguration = configuration;
            return this;
        }

        public Builder apiResponseErrorListener(ResponseErrorHandler listener) {
            this.apiResponseErrorListener = listener;
            return this;
        }

        public Builder executorService(ExecutorService executorService) {
            this.executorService = executorService;
            return this;
        }

        public Builder logLevel(HttpLoggingInterceptor.Level logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public GlobalConfig build() {
            return new GlobalConfig(this);
        }
    }
}
