/*
 * These tests check how the network layer turns raw bodies and backend answers into values or
 * CustomThrowable errors. ResponseTransformers is applied to hand-built ResponseBody streams.
 * ApiRepository is called against the local server and then after it is stopped, to show its
 * cached fallback. A final check compares image bytes fetched with a plain OkHttp client against
 * those fetched with the app's client.
 */
package com.rendator.android.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rendator.android.netdata.detail.DanmakuResp;
import com.rendator.android.network.api2.ApiRepository;
import com.rendator.android.network.req.DanmakuReq;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's envelope rules: errors carry the backend's code and text, bad bodies fail, cached answers outlive the network. */
@RunWith(RobolectricTestRunner.class)
public class NetworkEnvelopeTest {

    /**
     * test() subscribes at once; the main looper is then pumped until the stream ends, because
     * answers may arrive on other threads, failing after 10 s.
     */
    private static <T> TestObserver<T> await(Observable<T> call) throws Exception {
        TestObserver<T> observer = call.test();
        assertTrue(Screens.waitFor(() -> observer.isTerminated(), 10000));
        return observer;
    }

    @Test
    public void envelopeErrorsAndUnparsableBodiesEndAsCustomThrowable() throws Exception {
        // A false success flag turns err.ec and err.em into the error's code and message.
        String json = "{\"success\":false,\"data\":null,\"err\":{\"ec\":4003,\"em\":\"not yours\"}}";
        TestObserver<String> failed = await(Observable.just(ResponseBody.create(null, json))
                .compose(ResponseTransformers.INSTANCE.jsonResponse(String.class)));
        failed.assertError(e -> e instanceof CustomThrowable && ((CustomThrowable) e).getCode() == 4003 && "not yours".equals(e.getMessage()));

        // A body of "null" yields no model, which ends as code 1.
        TestObserver<DanmakuResp> unparsable = await(Observable.just(ResponseBody.create(null, "null"))
                .compose(ResponseTransformers.INSTANCE.modelResponse(DanmakuResp.class)));
        unparsable.assertError(e -> e instanceof CustomThrowable && ((CustomThrowable) e).getCode() == 1);
    }

    @Test
    public void cachedDanmakuStillShowWhenTheBackendIsGone() throws Exception {
        Backend.pointApp();
        // The first call, with the server running, provides the answer that the offline call must
        // repeat.
        TestObserver<DanmakuResp> online = await(ApiRepository.INSTANCE.getDanmaku(new DanmakuReq("1001")));
        online.assertNoErrors().assertValueCount(1);

        // Killing the server process makes the next request fail at the network.
        Backend.stop();
        TestObserver<DanmakuResp> offline = await(ApiRepository.INSTANCE.getDanmaku(new DanmakuReq("1001")));
        offline.assertValueCount(1);
        assertEquals(online.values().get(0), offline.values().get(0));
        // The offline call both emits the cached value and then ends with exactly one error.
        assertTrue(offline.errorCount() == 1);
    }

    @Test
    public void anImageThroughTheAppsClientKeepsItsBytes() throws Exception {
        okhttp3.Request png = new okhttp3.Request.Builder().url(Backend.pointApp() + "/img/kf-160x160.png").build();
        byte[] direct = new okhttp3.OkHttpClient().newCall(png).execute().body().bytes();
        // Equal arrays show the app's client and its interceptors leave a binary body byte for
        // byte as the server sent it.
        byte[] viaApp = com.rendator.common.network.okhttp.HttpClient.retrofit().newCall(png).execute().body().bytes();
        assertArrayEquals(direct, viaApp);
    }
}
