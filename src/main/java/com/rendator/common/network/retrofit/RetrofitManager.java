/*
 * Hands out Retrofit service interfaces through a single shared manager. getService wraps the
 * interface in a JDK dynamic proxy, and every call on that proxy resolves the real
 * Retrofit-generated service and invokes the matching method on it by reflection. The real service
 * is created lazily and cached, and the Retrofit instance behind it is also built lazily from
 * GlobalConfig's base URL, HttpClient.retrofit() and an optional configuration hook. clearAll
 * drops both, so later calls rebuild them from the current configuration.
 */
package com.rendator.common.network.retrofit;

import com.rendator.common.intergation.config.GlobalConfig;
import com.rendator.common.network.okhttp.HttpClient;
import com.rendator.common.utils.Utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * 统一创建service service 又是支持多http请求的这里都是动态代理
 *
 */
public class RetrofitManager {
    /**
     * Created eagerly when the class loads; get() always returns this one instance.
     */
    private static final RetrofitManager INSTANCE = new RetrofitManager();
    /**
     * Retrofit
     */
    private Retrofit mRetrofit;
    /**
     * RetrofitService 缓存
     */
    private Map<String, Object> mRetrofitServiceCache = new HashMap<>(50);

    public static RetrofitManager get() {
        return INSTANCE;
    }

    /**
     * Builds a new proxy on every call; only the underlying Retrofit services are cached, not the
     * proxies.
     */
    public synchronized <T>T getService(final Class<T> serviceClass) {
        return createWrapperService(serviceClass);
    }

    private <T> T createWrapperService(final Class<T> serviceClass){
        return (T) Proxy.newProxyInstance(serviceClass.getClassLoader(), new Class[] { serviceClass },
            new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // Resolving the service on each invocation means a proxy obtained before
                    // clearAll picks up the rebuilt Retrofit on its next call.
                    Object retrofitService = getRetrofitService(serviceClass);
                    // The method is looked up on the generated service's class by name and
                    // parameter types, so the proxy forwards any interface method with its
                    // arguments unchanged.
                    return getRetrofitMethod(retrofitService, method).invoke(retrofitService, args);
                }
            });
    }

    private synchronized <T>T getRetrofitService(Class<T> serviceClass){
        // Services are keyed by the interface's canonical name, so asking twice for the same
        // interface reuses one Retrofit-created instance until clearAll.
        T value = (T) mRetrofitServiceCache.get(serviceClass.getCanonicalName());
        if (value == null) {
            // mRetrofit may be null on first use or after clearAll, so it must exist before create
            // is called.
            createRetrofitIfNeed();
            value = mRetrofit.create(serviceClass);
            this.mRetrofitServiceCache.put(serviceClass.getCanonicalName(),value);
        }
        return value;
    }

    private <T>Method getRetrofitMethod(T retrofitService, Method method) throws NoSuchMethodException {
        return retrofitService.getClass().getMethod(method.getName(), method.getParameterTypes());
    }

    public synchronized Retrofit getRetrofit() {
        createRetrofitIfNeed();
        return mRetrofit;
    }

    /**
     * 用builder的模式 主要是创建一个retrofit
     */
    private void createRetrofitIfNeed(){
        if (mRetrofit == null) {
            GlobalConfig globalConfig = GlobalConfig.get();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                    .baseUrl(globalConfig.getBaseUrl())
                    .client(HttpClient.retrofit());

            if (globalConfig.getRetrofitConfiguration() != null) {
                // The hook gets the builder before build, so converters, adapters or other options
                // it adds are part of the single Retrofit instance.
                globalConfig.getRetrofitConfiguration().configRetrofit(Utils.getApp(), retrofitBuilder);
            }
            mRetrofit = retrofitBuilder.build();
        }
    }

    public synchronized void clearAll() {
        // Clearing both means the next service or Retrofit request rebuilds everything from
        // GlobalConfig as it is at that moment.
        mRetrofit = null;
        mRetrofitServiceCache.clear();
    }
}
