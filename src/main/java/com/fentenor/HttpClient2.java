/*
 * Turns the SDK's HttpRequest objects into OkHttp calls and their answers into HttpResponse
 * objects. Each call gets the request's own timeout, a POST of its JSON body when it has one, and
 * a URL redirected to the "adhoc_server" setting when that setting holds a valid URL. execute
 * blocks and returns the answer, while enqueue reports it to an HttpCallback. Neither path throws:
 * a request that gets no answer becomes a response with status 0 carrying the error.
 */
package com.fentenor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the SDK's HttpRequests, through OkHttp.
 */
public class HttpClient2 {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final HttpClient2 INSTANCE = new HttpClient2();
    /**
     * One base client; each request derives a builder from it, so the calls share its connection
     * pool and dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static HttpClient2 getInstance() {
        return INSTANCE;
    }

    private Call newCall(HttpRequest request) {
        // Connect and read timeouts both come from the request, 15000 ms unless it set another.
        OkHttpClient timed = client.newBuilder()
                .connectTimeout(request.getTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(request.getTimeout(), TimeUnit.MILLISECONDS)
                .build();
        Request.Builder builder = new Request.Builder().url(toServerUrl(request.getUrl()));
        // Without a body the builder stays a GET; with one it becomes a POST of that text as UTF-8
        // JSON.
        if (request.getBody() != null) {
            builder.post(RequestBody.create(JSON, request.getBody()));
        }
        return timed.newCall(builder.build());
    }

    /**
     * The SDK's servers stand at fixed addresses; the setting "adhoc_server" (a base URL) sends the
     * requests to that server instead, with their paths.
     */
    private static String toServerUrl(String url) {
        // An empty or invalid setting parses to null, and the URL is then sent unchanged.
        HttpUrl server = HttpUrl.parse(PrefsProvider.getString("adhoc_server", ""));
        HttpUrl target = HttpUrl.parse(url);
        if (server == null || target == null) {
            return url;
        }
        // Only scheme, host and port come from the setting; the request's path and query are kept,
        // and any path in the setting is ignored.
        return target.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().toString();
    }

    private static HttpResponse toResponse(Response response) throws IOException {
        try {
            return new HttpResponse(response.code(), response.message(),
                    response.body() == null ? null : response.body().string(), null);
        } finally {
            // Closing in finally releases the connection even when reading the body fails.
            response.close();
        }
    }

    /**
     * Sends the request and waits for its answer; a request that got none gives a response with
     * status 0 and the error.
     */
    public HttpResponse execute(HttpRequest request) {
        try {
            // Blocks the calling thread until the answer is read in full or the timeout passes.
            return toResponse(newCall(request).execute());
        } catch (Throwable e) {
            // Status 0 makes isSuccessful false, so callers handle this the same as an error
            // status.
            return new HttpResponse(0, e.getMessage(), null, e);
        }
    }

    /**
     * Sends the request in the background and tells the callback.
     */
    public void enqueue(final HttpRequest request, final HttpCallback callback) {
        Call call;
        try {
            // Building the call can throw, for example on a null or malformed URL; onFailed is
            // then called at once on the caller's thread.
            call = newCall(request);
        } catch (Throwable e) {
            callback.onFailed(request, new HttpResponse(0, e.getMessage(), null, e));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Called on OkHttp's background thread, as are the callbacks below.
                callback.onFailed(request, new HttpResponse(0, e.getMessage(), null, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                HttpResponse result;
                try {
                    // The whole body is read before success is decided, so a read failure reaches
                    // onFailed with status 0.
                    result = toResponse(response);
                } catch (IOException e) {
                    callback.onFailed(request, new HttpResponse(0, e.getMessage(), null, e));
                    return;
                }
                if (result.isSuccessful()) {
                    callback.onSuccess(request, result);
                } else {
                    callback.onFailed(request, result);
                }
            }
        });
    }

    /**
     * The body text of a successful answer, else null.
     */
    public static String readBody(HttpResponse response) {
        // Failed answers give null even when they carry a body text.
        if (response == null || !response.isSuccessful() || response.getBody() == null) {
            return null;
        }
        return response.getBody().getText();
    }
}
