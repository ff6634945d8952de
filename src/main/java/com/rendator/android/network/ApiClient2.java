/*
 * Builds one shared holder of Retrofit service interfaces for the app's API calls. The private
 * constructor assembles an OkHttp client with a request-signing interceptor, two cache
 * interceptors, body logging and a 50 MB disk cache. It then creates five services from
 * RetrofitManager's shared Retrofit, and FileApi from a separate Retrofit whose client carries
 * only the timeout and the cache. Callers obtain the object through getInstance, and the getters
 * return services made once in the constructor.
 */
package com.rendator.android.network;

import android.os.Build;
import android.webkit.WebSettings;

import com.rendator.android.app.ShareApplication;
import com.rendator.android.network.api3.ApiService;
import com.rendator.android.network.api3.FileApi;
import com.rendator.android.network.api3.GroupBuyApi;
import com.rendator.android.network.api3.OrderApi;
import com.rendator.android.network.api3.TopicApi2;
import com.rendator.android.network.api3.UserApi2;
import com.rendator.common.basic.util.Logger;
import com.rendator.common.basic.util.NetWorkUtil;
import com.rendator.common.basic.util.Utils;
import com.rendator.common.network.retrofit.RetrofitManager;
import com.rendator.common.utils.StringUtils;
import com.rendator.common.utils.xutils.NetManager;
import com.rendator.support.constants.BaseApiConstant;
import com.rendator.support.data.DataCenter;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient2 {
    /**
     * Read once when the class loads, so a version change later in the process never reaches the
     * X-Ver header.
     */
    private static final String appVersion = DataCenter.getAppVersionName();
    /**
     * volatile so that the reference written inside getInstance is fully visible to every thread
     * that reads it.
     */
    private static volatile ApiClient2 instance;
    private OkHttpClient okHttpClient;

    private ApiService commonService;
    private GroupBuyApi groupBuyService;
    private UserApi2 userService;
    private FileApi hostApi;
    private TopicApi2 topicService;
    private OrderApi orderService;

    private ApiClient2() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.i(message);
            }
        });
        // BODY level passes headers and full bodies of each request and response to Logger.i.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        Interceptor httpInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // A fresh nonce per request means two identical calls still produce different
                // X-Authorization values.
                String nonce = Utils.getRandomString(32);
                String token = StringUtils.trimNull(DataCenter.getToken());
                String body = "";
                Request request = chain.request();
                RequestBody requestBody = request.body();
                Buffer buffer = new Buffer();
                // Multipart bodies and bodiless requests such as GET leave body empty, so only
                // plain bodies enter the signature. writeTo copies the body into a separate buffer
                // and leaves the request's own body to be written again when it is sent.
                if (!(requestBody instanceof MultipartBody) && requestBody != null) {
                    requestBody.writeTo(buffer);
                    body = buffer.readUtf8();
                }
                // Example: token "t1", nonce "n" and body "{}" give "YOUR_APP_ID:t1:n:{}". The
                // digest of that string from Utils.getMD5 is then sent as X-Authorization.
                String authorization = "YOUR_APP_ID" + ":" +
                        token + ":" +
                        nonce + ":" +
                        body;
                String md5 = Utils.getMD5(authorization);
                // Content-Type and User-Agent are removed first, so addHeader does not leave two
                // values for either. The same token and nonce that went into the signature are
                // sent as X-Token and X-Nonce.
                request = request.newBuilder()
                        .removeHeader("Content-Type")
                        .removeHeader("User-Agent")
                        .addHeader("User-Agent", getUserAgent())
                        .addHeader("Terminal-Type", "android_phone")
                        .addHeader("Content-Type", "application/json; charset=utf-8")
                        .addHeader("X-Force-Object", "0")
                        .addHeader("App-ID", "YOUR_APP_ID")
                        .addHeader("X-Token", token)
                        .addHeader("X-Ver", appVersion)
                        .addHeader("X-Nonce", nonce)
                        .addHeader("X-Authorization", md5)
                        .addHeader("X-Platform", "android")
                        .addHeader("X-Brand", Utils.getPhoneBrand())
                        .addHeader("X-System", Utils.getOsVersion())
                        .addHeader("X-Model", Utils.getPhoneModel())
                        .addHeader("X-Language", Utils.getPhoneLanguage())
                        .addHeader("X-Network", NetManager.getNetworkType(ShareApplication.getInstance()))
                        .addHeader("X-App-Market", DataCenter.getChannel())
                        .addHeader("xws-distinct-id", DataCenter.getDeviceId())
                        .addHeader("X-SM-Device-Id", com.rendator.support.utils.Utils.getShuMeiAgentDeviceId())
                        .build();
                return chain.proceed(request);
            }
        };


        //缓存拦截器
        Interceptor cacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Offline requests are forced to the cache. When nothing is cached, OkHttp answers
                // with a 504 instead of trying the network.
                if (!NetWorkUtil.INSTANCE.isConnected()) {                        //无网络时，只从缓存中读取
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                }
                return chain.proceed(request);
            }
        };
        //网络拦截器，观察缓存
        Interceptor netCacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // As a network interceptor, this runs only for responses fetched over the network.
                // Rewriting Cache-Control here lets the cache store them whatever headers the
                // server sent.
                Response response = chain.proceed(chain.request());
                if (NetWorkUtil.INSTANCE.isConnected()) {
                    // 60*60*24*28 = 2,419,200 seconds. A stored response therefore counts as fresh
                    // for 28 days and can be served without a network call.
                    int maxAge = 60 * 60 * 24 * 28; // read from cache for 4 weeks
                    response = response.newBuilder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", "public, max-age=" + maxAge)
                            .build();
                } else {
                    // Uses the same 2,419,200-second span, applied as max-stale when isConnected
                    // reports no network once the response arrives.
                    int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale
                    response = response.newBuilder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .build();
                }
                return response;
            }
        };

        Cache cache = buildCache();
        // Application interceptors run in the order added: signing, then offline cache forcing,
        // then logging, so the logged request already carries the signed headers. NO_PROXY makes
        // requests ignore any system proxy setting.
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpInterceptor)
                .addInterceptor(cacheInterceptor)
                .addNetworkInterceptor(netCacheInterceptor)
                .addInterceptor(logging)
                .connectTimeout(20, TimeUnit.SECONDS)
                .cache(cache)
                .proxy(Proxy.NO_PROXY)
                .build();
        // These five services use the Retrofit from RetrofitManager, so their client and
        // interceptors come from there rather than from okHttpClient above.
        Retrofit mRetrofit_normal = RetrofitManager.get().getRetrofit();
        commonService = mRetrofit_normal.create(ApiService.class);
        groupBuyService = mRetrofit_normal.create(GroupBuyApi.class);
        userService = mRetrofit_normal.create(UserApi2.class);
        topicService = mRetrofit_normal.create(TopicApi2.class);
        orderService = mRetrofit_normal.create(OrderApi.class);

        // Shares the same Cache object, so FileApi responses land in the same OkCache folder and
        // count against the same size limit. No signing or cache-rewriting interceptors are added
        // on this client.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .cache(cache)
                .build();
        Retrofit mRetrofit = new Retrofit.Builder().
                baseUrl(BaseApiConstant.HOST_NORMAL).
                addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
                addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).
                client(client)
                .build();

        hostApi = mRetrofit.create(FileApi.class);
    }

    private Cache buildCache() {
        // 50*1024*1024 = 52,428,800 bytes. OkHttp evicts least recently used entries once the
        // folder grows past that size.
        File folder = new File(ShareApplication.getInstance().getCacheDir(), "OkCache");
        //指定缓存路径,缓存大小50Mb
        return new Cache(folder, 50 * 1024 * 1024);
    }


    /**
     * Every call takes the class lock, so at most one thread runs the constructor. Each later call
     * returns the object the first call built.
     */
    public static ApiClient2 getInstance() {
        synchronized (ApiClient2.class) {
            if (instance == null) {
                synchronized (ApiClient2.class) {
                    if (instance == null) {
                        instance = new ApiClient2();
                    }
                }
            }
        }
        return instance;
    }


    public ApiService getCommonService() {
        return commonService;
    }

    public GroupBuyApi getGroupBuyService() {
        return groupBuyService;
    }

    public UserApi2 getUserService() {
        return userService;
    }

    public FileApi getHostApi() {
        return hostApi;
    }

    public TopicApi2 getTopicService() {
        return topicService;
    }

    public OrderApi getOrderService() {
        return orderService;
    }

    public String getUserAgent() {
        String userAgent = "";
        // From API 17 the WebView default agent is used. If reading it throws, or on older
        // releases, the http.agent system property is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(ShareApplication.getInstance());
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
