/*
 * Keeps per-URL lists of upload and download progress listeners and one OkHttp interceptor that
 * wraps matching bodies. A client gets the interceptor through with(); for each request it looks
 * up listeners by the URL string, wraps the outgoing body in ProgressRequestBody and the incoming
 * one in ProgressResponseBody. The bodies hold the listener list itself, not a copy, so a listener
 * removed while a transfer runs stops hearing from it, but a list created after the lookup is not
 * seen.
 */
package com.rendator.common.network.updownloader.progress;

import com.rendator.common.network.updownloader.progress.body.ProgressRequestBody;
import com.rendator.common.network.updownloader.progress.body.ProgressResponseBody;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Progress listeners keyed by URL. A client set up through with() reports the request body's
 * upload and the response body's download to the listeners of the request's URL.
 */
public final class ProgressManager {

    private static final ProgressManager INSTANCE = new ProgressManager();

    private final Map<String, List<ProgressListener>> mRequestListeners = new ConcurrentHashMap<>();
    private final Map<String, List<ProgressListener>> mResponseListeners = new ConcurrentHashMap<>();

    private final Interceptor mInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String url = request.url().toString();
            List<ProgressListener> requestListeners = mRequestListeners.get(url);
            // Bodyless requests such as GET, and URLs with no request listeners, go out unchanged.
            if (request.body() != null && requestListeners != null) {
                request = request.newBuilder()
                        .method(request.method(), new ProgressRequestBody(request.body(), requestListeners))
                        .build();
            }
            Response response = chain.proceed(request);
            // Response listeners are looked up only after proceed returns, so one added while the
            // request was being sent is still used.
            List<ProgressListener> responseListeners = mResponseListeners.get(url);
            if (response.body() != null && responseListeners != null) {
                response = response.newBuilder()
                        .body(new ProgressResponseBody(response.body(), responseListeners))
                        .build();
            }
            return response;
        }
    };

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    /**
     * Added as a network interceptor, so it runs once per network request, redirects included, and
     * each hop is matched by its own URL.
     */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addNetworkInterceptor(mInterceptor);
    }

    public void addRequestListener(String url, ProgressListener listener) {
        add(mRequestListeners, url, listener);
    }

    public void removeRequestListener(String url, ProgressListener listener) {
        remove(mRequestListeners, url, listener);
    }

    public void addResponseListener(String url, ProgressListener listener) {
        add(mResponseListeners, url, listener);
    }

    public void removeResponseListener(String url, ProgressListener listener) {
        remove(mResponseListeners, url, listener);
    }

    /**
     * Static synchronized makes the get-then-put atomic, so two concurrent adds for one URL cannot
     * each create a list and lose a listener.
     */
    private static synchronized void add(Map<String, List<ProgressListener>> map, String url, ProgressListener listener) {
        if (url == null || listener == null) {
            return;
        }
        List<ProgressListener> listeners = map.get(url);
        if (listeners == null) {
            // Copy-on-write lets notifyProgress iterate on a network thread while listeners are
            // added or removed.
            listeners = new CopyOnWriteArrayList<>();
            map.put(url, listeners);
        }
        // Duplicates are kept, so adding one listener twice makes it hear each update twice.
        listeners.add(listener);
    }

    private static synchronized void remove(Map<String, List<ProgressListener>> map, String url, ProgressListener listener) {
        if (url == null) {
            return;
        }
        List<ProgressListener> listeners = map.get(url);
        if (listeners != null) {
            listeners.remove(listener);
            // An emptied list is dropped, so the interceptor stops wrapping bodies for that URL.
            if (listeners.isEmpty()) {
                map.remove(url);
            }
        }
    }
}
