/*
 * These tests check rules of the common layer: SPEncryptionHelper storage, the request signature
 * added by HttpHeaderInterceptor, host switching by RetrofitDomainManager, debouncing in
 * TaskQueue.mainPostDelay, and retries by ApiClient.observer with RetryWithDelay. The helper
 * leaving runs a real OkHttpClient whose last interceptor records and answers the request, so
 * interceptors can be checked without a server. Tests that need the app's crypto provider or
 * application state call Backend.pointApp first.
 */
package com.rendator.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.common.helper.SPEncryptionHelper;
import com.rendator.common.network.api.ApiClient;
import com.rendator.common.network.api.internal.ApiResponse;
import com.rendator.common.network.api.internal.RetryWithDelay;
import com.rendator.common.network.okhttp.HttpHeaders;
import com.rendator.common.network.okhttp.interceptor.HttpHeaderInterceptor;
import com.rendator.common.network.retrofit.domain.RetrofitDomainManager;
import com.rendator.common.utils.EncryptUtils;
import com.rendator.common.utils.task.TaskQueue;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Rules that the common layer holds for every screen: stored secrets, request signing, hosts, retry, main-thread debounce. */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

    /** Sends the request through the interceptor and answers it here; returns the request as it would leave. */
    private static Request leaving(Interceptor interceptor, Request request) throws Exception {
        // A one-slot array lets the lambda hand back the captured request.
        Request[] sent = new Request[1];
        // The recording interceptor runs after the one under test, so it sees the request as
        // modified; it answers 200 itself, so the target host is never contacted.
        new OkHttpClient.Builder().addInterceptor(interceptor).addInterceptor(chain -> {
            sent[0] = chain.request();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(null, "")).build();
        }).build().newCall(request).execute().close();
        return sent[0];
    }

    @Test
    public void storedValuesAreEncryptedAndReadBackWhilePlainOnesStillRead() throws Exception {
        // pointApp installs BouncyCastle and the application state that the encryption relies on.
        Backend.pointApp();
        String stored = SPEncryptionHelper.encrypt("test-token-501");
        // The prefix marks a stored value as encrypted, and the plain token must not appear in it.
        assertTrue(stored.startsWith(":@spe@:"));
        assertFalse(stored.contains("test-token-501"));
        assertEquals("test-token-501", SPEncryptionHelper.decrypt(stored));
        // A value without the prefix is returned unchanged, so values stored earlier in plain form
        // still read.
        assertEquals("plain", SPEncryptionHelper.decrypt("plain"));
    }

    @Test
    public void requestsAreSignedOverTheirHeadersAndBody() throws Exception {
        Backend.pointApp();
        Request sent = leaving(new HttpHeaderInterceptor(), new Request.Builder().url("http://127.0.0.1:9/ba037/x")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"a\":1}")).build());
        Buffer body = new Buffer();
        // The body is copied into a Buffer so its text can be put into the expected signature.
        sent.body().writeTo(body);
        // The signature is the MD5 of app id, token, nonce and body joined by ':', recomputed from
        // the sent headers so it matches whatever values they carry.
        String expected = EncryptUtils.encryptMD5ToString(sent.header(HttpHeaders.APP_ID) + ":" + sent.header(HttpHeaders.X_TOKEN)
                + ":" + sent.header("X-Nonce") + ":" + body.readUtf8());
        assertEquals(expected, sent.header(HttpHeaders.X_AUTHORIZATION));
    }

    @Test
    public void domainHeaderMovesTheRequestToThatHostAndIsStripped() throws Exception {
        RetrofitDomainManager.get().putDomain("TEST_DOMAIN", "http://127.0.0.1:9");
        // The Domain-Name header selects the registered host; scheme, host and port are replaced
        // while path and query stay.
        Request sent = leaving(RetrofitDomainManager.get().getDomainInterceptor(), new Request.Builder()
                .url("https://api.example/ba037/v2/topics?page=2").header("Domain-Name", "TEST_DOMAIN").build());
        assertEquals("http://127.0.0.1:9/ba037/v2/topics?page=2", sent.url().toString());
        // The header is removed so it never reaches the server.
        assertNull(sent.header("Domain-Name"));
    }

    @Test
    public void aDelayedMainPostOfTheSameRunnableRunsOnceFromTheLatestCall() {
        int[] runs = {0};
        Runnable count = () -> runs[0]++;
        // Trace: this post is due at 100 ms; after 60 ms the same runnable is posted again, due at
        // 160.
        TaskQueue.mainPostDelay(count, 100);
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.MILLISECONDS);
        TaskQueue.mainPostDelay(count, 100);
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.MILLISECONDS);
        // At 120 ms the first post's time has passed without a run, so it was cancelled by the
        // second.
        assertEquals(0, runs[0]);
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.MILLISECONDS);
        // At 180 ms the second post has run, once.
        assertEquals(1, runs[0]);
    }

    @Test
    public void networkFailuresAreRetriedUpToTheLimitWhileOtherErrorsFailAtOnce() throws Exception {
        int[] calls = {0};
        // defer re-runs on every resubscription: calls 1 and 2 fail with IOException and call 3
        // succeeds.
        Observable<ApiResponse<String>> refusedTwice = Observable.defer(() -> ++calls[0] <= 2
                ? Observable.<ApiResponse<String>>error(new IOException("refused")) : Observable.just(new ApiResponse<String>()));
        // A limit of 2 retries covers the two failures, so three calls in all.
        TestObserver<ApiResponse<String>> ok = ApiClient.observer(refusedTwice, new RetryWithDelay(2, 1)).test();
        assertTrue(Screens.waitFor(() -> ok.valueCount() == 1, 5000));
        assertEquals(3, calls[0]);

        // From -10 every attempt stays at or below 2 and fails: -9, -8, -7, so the initial call
        // plus two retries, then the error passes on.
        calls[0] = -10;
        TestObserver<ApiResponse<String>> tooMany = ApiClient.observer(refusedTwice, new RetryWithDelay(2, 1)).test();
        assertTrue(Screens.waitFor(() -> tooMany.errorCount() == 1, 5000));
        assertEquals(-7, calls[0]);

        calls[0] = 0;
        // A non-IO error is not retried: one call, then failure.
        TestObserver<ApiResponse<String>> bad = ApiClient.observer(Observable.<ApiResponse<String>>defer(() -> {
            calls[0]++;
            return Observable.error(new IllegalStateException("bad answer"));
        }), new RetryWithDelay(2, 1)).test();
        assertTrue(Screens.waitFor(() -> bad.errorCount() == 1, 5000));
        assertEquals(1, calls[0]);
    }
}
