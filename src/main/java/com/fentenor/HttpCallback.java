package com.fentenor;

/**
 * Outcome of a request sent with HttpClient2.enqueue, on the client's thread: onSuccess for a
 * 2xx answer, onFailed for any other answer or none.
 */
public interface HttpCallback {
    void onSuccess(HttpRequest request, HttpResponse response);

    void onFailed(HttpRequest request, HttpResponse response);
}
