/*
 * Static helpers behind the debug assistant. Three methods send asynchronous HTTP requests through
 * the shared HttpClient2 and report back through an IAdhocDebug callback; the others wrap the
 * visual-editor flag and version checks. Each request method returns at once when the callback is
 * null, and all three treat the outcome the same way. A non-null successful response passes its
 * body text to onSuccess. A null response, an unsuccessful status, an exception while reading the
 * body, or a transport failure reaches onFailed with a message that starts with "AdhocDebugError"
 * and a newline. The two experiment methods call onStart and identify the device by the client id
 * stored in ClientIdManager.
 */
package com.fentenor.editor;

import com.fentenor.AdhocUtils;
import com.fentenor.HttpClient2;
import com.fentenor.ClientIdManager;
import com.fentenor.HttpCallback;
import com.fentenor.HttpRequest;
import com.fentenor.HttpResponse;
import com.fentenor.VisualEditor;
import com.fentenor.elrito.AdhocTracker;

import java.net.URLEncoder;

import org.json.JSONObject;
import com.ixtario.ad.util.Logger2;

public class AdhocEditorUtils {

    private static final String TAG = "AdhocEditorUtils";

    /**
     * 退出调试实验
     */
    public static void exitDebugExperiment(final IAdhocDebug adhocDebug) {
        if (adhocDebug == null) {
            return;
        }

        // Reads the client id through the global context that AdhocConfig.initialize sets.
        String clientId = ClientIdManager.getInstance(AdhocTracker.sAdhocContext).getClientId();
        try {
            // Percent-encodes the id for the query string, so "a b" becomes "a+b". If encoding
            // throws, the raw id is sent instead.
            clientId = URLEncoder.encode(clientId, "utf8");
        } catch (Throwable e) {
            Logger2.logThrowable(e);
        }

        // onStart fires before the request is queued, so the callback sees it even when the
        // request later fails.
        adhocDebug.onStart();

        // Only a URL and a timeout are set here, unlike the JSON body sent by intoDebugExperiment.
        // All three requests use the same 15000 ms timeout.
        HttpRequest httpRequest = HttpRequest.newRequest()
                .setTimeout(15000)
                .setUrl("https://experiment.abtest.example/delete_all_force_clients?client_id=" + clientId);

        HttpClient2.getInstance().enqueue(httpRequest, new HttpCallback() {
            @Override
            public void onSuccess(HttpRequest request, HttpResponse response) {
                // isSuccessful() is called outside the try below, so without this check a null
                // response would throw out of the callback.
                if (response == null) {
                    adhocDebug.onFailed("AdhocDebugError\n Adhoc http response is null.");
                    return;
                }

                boolean successful = response.isSuccessful();
                try {
                    if (successful) {
                        String responseText = response.getBody().getText();
                        adhocDebug.onSuccess(responseText);
                    } else {
                        adhocDebug.onFailed("AdhocDebugError\n" + response.getMessage());
                    }
                } catch (Throwable e) {
                    // Any failure while reading the body, such as a missing body, is logged and
                    // reported as a generic error instead of being thrown.
                    Logger2.logThrowable(e);
                    adhocDebug.onFailed("AdhocDebugError\nUnknown error.");
                }
            }

            @Override
            public void onFailed(HttpRequest request, HttpResponse response) {
                // Transport-level failures get their text from HttpResponse.getErrorMessage.
                String errorMsg = HttpResponse.getErrorMessage(response);
                adhocDebug.onFailed("AdhocDebugError\n" + errorMsg);
            }
        });
    }

    /**
     * 获取最新版本的信息
     */
    public static void getNewVersion(final IAdhocDebug adhocDebug) {
        // Unlike the experiment methods, this sends no client id and does not call onStart.
        if (adhocDebug == null) {
            return;
        }

        // Asks a public repository host for its latest release. onSuccess receives the raw JSON
        // text, and parsing it is left to the callback.
        HttpRequest httpRequest = HttpRequest.newRequest()
                .setTimeout(15000)
                .setUrl("https://api.github.com/repos/example-org/example-sdk-android/releases/latest");
        HttpClient2.getInstance().enqueue(httpRequest, new HttpCallback() {
            @Override
            public void onSuccess(HttpRequest request, HttpResponse response) {
                if (response == null) {
                    adhocDebug.onFailed("AdhocDebugError" + "\n" + " Adhoc http response is null.");
                    return;
                }

                boolean successful = response.isSuccessful();
                try {
                    if (successful) {
                        String responseText = response.getBody().getText();
                        adhocDebug.onSuccess(responseText);
                    } else {
                        adhocDebug.onFailed("AdhocDebugError" + "\n" + response.getMessage());
                    }
                } catch (Throwable e) {
                    Logger2.logThrowable(e);
                    adhocDebug.onFailed("AdhocDebugError" + "\n" + "Unknown error.");
                }
            }

            @Override
            public void onFailed(HttpRequest request, HttpResponse response) {
                String errorMsg = HttpResponse.getErrorMessage(response);
                adhocDebug.onFailed("AdhocDebugError" + "\n" + errorMsg);
            }
        });
    }

    /**
     * 进入 测试实验性 功能
     */
    public static void intoDebugExperiment(String qrCode, final IAdhocDebug adhocDebug) {
        if (adhocDebug == null) {
            return;
        }

        // The id is not URL-encoded here because it travels in the JSON body, not in the URL.
        String clientId = ClientIdManager.getInstance(AdhocTracker.sAdhocContext).getClientId();

        adhocDebug.onStart();

        // With org.json, putting a null value removes the key, so a null client id or QR code is
        // simply absent. If a put throws, the exception is only printed and the request still goes
        // out with the fields added so far.
        JSONObject body = new JSONObject();
        try {
            body.put("client_id", clientId);
            body.put("qr_code", qrCode);
        } catch (Exception e) {
            Logger2.printException(e);
        }

        HttpRequest httpRequest = HttpRequest.newRequest()
                .setBody(body.toString())
                .setTimeout(15000)
                .setUrl("https://experiment.abtest.example/force_clients");

        HttpClient2.getInstance().enqueue(httpRequest, new HttpCallback() {
            @Override
            public void onSuccess(HttpRequest request, HttpResponse response) {
                if (response == null) {
                    adhocDebug.onFailed("AdhocDebugError\n Adhoc http response is null.");
                    return;
                }

                boolean successful = response.isSuccessful();
                try {
                    if (successful) {
                        String responseText = response.getBody().getText();
                        // Of the three methods, only this one logs the successful response body.
                        Logger2.logLongError(TAG, "onSuccess -------- " + responseText);
                        adhocDebug.onSuccess(responseText);
                    } else {
                        adhocDebug.onFailed("AdhocDebugError\n" + response.getMessage());
                    }
                } catch (Throwable e) {
                    Logger2.logThrowable(e);
                    adhocDebug.onFailed("AdhocDebugError\nUnknown error.");
                }
            }

            @Override
            public void onFailed(HttpRequest request, HttpResponse response) {
                String errorMsg = HttpResponse.getErrorMessage(response);
                adhocDebug.onFailed("AdhocDebugError\n" + errorMsg);
            }
        });
    }

    /**
     * 返回是否进入编辑模式
     */
    public static boolean isEditing() {
        return VisualEditor.isEnabled();
    }

    /**
     * 判断版本更新
     */
    public static boolean isHasNewVersion(String currentVersion, String newVersion) {
        // compare starts at 0, so only a negative result from compareVersion counts as a newer
        // version. A zero or positive result, or an exception that leaves compare at 0, gives
        // false.
        int compare = 0;
        try {
            compare = AdhocUtils.compareVersion(currentVersion, newVersion);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        Logger2.logLongInfo(TAG, "isCanUseSDK -------- compare = " + compare);
        if (compare < 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isMin() {
        return AdhocUtils.isDebugMode();
    }

    /**
     * 设置是否进入编辑模式
     */
    public static void setEditing(boolean isOpen) {
        // Every call from here passes true as the second argument to VisualEditor.setEnabled.
        VisualEditor.setEnabled(isOpen, true);
    }
}
