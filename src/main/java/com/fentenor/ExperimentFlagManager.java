/*
 * Fetches A/B experiment flags from a flag service, rewrites them into a normalized form, saves
 * that in preferences and hands ExperimentFlags to caller callbacks on the main thread. getFlags
 * answers from the saved copy when one exists; otherwise fetchFlagsFromNetwork enqueues a request
 * and races its response against a FlagTimeoutTask posted with the same timeout, whose finished
 * flag keeps the slower side from delivering a second time. refreshFlagsFromServer instead runs a
 * blocking request on a background thread with no callback. Each successful parse stamps
 * lastRefreshTime, which canRefreshFlags compares with a caller-supplied interval.
 */
package com.fentenor;

import android.os.Handler;
import android.text.TextUtils;

import com.fentenor.elrito.AdhocTracker;
import com.fentenor.elrito.ExperimentFlags;
import com.fentenor.elrito.OnAdHocReceivedData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.ixtario.ad.util.Logger2;

public class ExperimentFlagManager {
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Holds the last submitted refresh so refreshFlagsFromServer can skip starting another while
     * one is still running.
     */
    private static Future refreshTask = null;
    /**
     * Loaded once at class initialization from the preference that updateRefreshTimestamp also
     * writes, so the interval check in canRefreshFlags carries over between process runs.
     */
    private static long lastRefreshTime = PrefsProvider.getLong("get_flag_timestamp", 0L);

    /**
     * Works on a parsed copy of the payload, so the caller's payload object stays unmodified and
     * can still be passed on raw. Returns null without saving when the payload has no flags
     * object; otherwise the normalized result is also written under adhoc_abtest_flags. A
     * JSONException from a non-string flag entry propagates to the caller.
     */
    private static JSONObject normalizeFlags(JSONObject payload) throws JSONException {
        JSONObject normalized = new JSONObject(payload.toString());
        JSONArray nativeFlags = CacheManager.getInstance().getCachedExperiments();
        String nativeFlagsText = "";
        if (nativeFlags != null) {
            nativeFlagsText = nativeFlags.toString();
        }

        // The visual-experiment entry is saved separately before it is removed from the flags
        // object, falling back to an empty JSON object text when the key is absent.
        JSONObject flagsObject = normalized.optJSONObject("flags");
        if (flagsObject != null) {
            PrefsProvider.putString("adhoc_abtest_flags_auto_visual", flagsObject.optString("__visualexperiment__", "{}"));
        }
        if (flagsObject == null) {
            return null;
        }

        flagsObject.remove("__visualexperiment__");
        JSONArray experiments = normalized.optJSONArray("experiments");
        if (experiments == null) {
            experiments = new JSONArray();
        }
        boolean hasAutoExperiment = false;
        boolean hasCodeExperiment = false;

        for (int index = 0; index < experiments.length(); index++) {
            JSONObject experiment = experiments.optJSONObject(index);
            String experimentId = experiment.optString("id");
            JSONArray flags = experiment.optJSONArray("flags");
            if (flags == null) {
                flags = new JSONArray();
            }
            JSONArray processedFlags = new JSONArray();
            // Detection is a substring search over the whole array text, so any element mentioning
            // the marker makes this experiment visual.
            boolean containsAutoExperimentFlag = flags.toString().contains("__visualexperiment__");
            // 可视化实验需要判断uv埋点，正常不需要
            boolean isAutoExperiment = true;
            if (containsAutoExperimentFlag) {
                JSONObject flagObject = new JSONObject();
                flagObject.put("__visualexperiment__", true);
                // An experiment whose id already appears in the cached experiment list text is
                // treated as seen before, not as a new visual experiment.
                if (!TextUtils.isEmpty(nativeFlagsText) && nativeFlagsText.contains(experimentId)) {
                    isAutoExperiment = false;
                } else {
                    // 首次接触某个可视化实验
                    markAutoExpUvTrackingNeeded();
                }
                processedFlags.put(flagObject);
                // Assigned rather than OR-ed, so after the loop this reflects only the last visual
                // experiment processed.
                hasAutoExperiment = isAutoExperiment;
            } else {
                // Code experiments turn each flag name into its own single-key object with value
                // false, e.g. flags ["a","b"] become [{"a":false},{"b":false}].
                for (int flagIndex = 0; flagIndex < flags.length(); flagIndex++) {
                    JSONObject flagObject = new JSONObject();
                    flagObject.put(flags.getString(flagIndex), false);
                    processedFlags.put(flagObject);
                    hasCodeExperiment = true;
                }
            }
            experiment.put("flags", processedFlags);
        }

        normalized.put("adhoc_has_auto_experiment", hasAutoExperiment);
        normalized.put("adhoc_has_code_experiment", hasCodeExperiment);
        PrefsProvider.putString("adhoc_abtest_flags", normalized.toString());
        Logger2.logLongError("FlagUtils", "saveSharePrefFlags -------- adhoc_abtest_flags = " + normalized.toString());

        return normalized;
    }

    /**
     * Fire-and-forget refresh with no callback: returns at once if the previous task has not
     * finished, and any exception in the worker is only logged.
     */
    public static void refreshFlagsFromServer() {
        if (refreshTask != null && !refreshTask.isDone()) {
            return;
        }

        AdhocLogger.warnTagged("Flag", "Get server data", "start");
        refreshTask = executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!NetworkUtils2.isNetworkAvailable(AdhocTracker.sAdhocContext)) {
                        AdhocLogger.warnTagged("Flag", "Get server data", "没有网络连接");
                        return;
                    }
                    // A blocking call, run on the executor thread rather than the caller's.
                    HttpResponse response = buildFlagRequest();
                    String responseBody = HttpClient2.readBody(response);
                    handleResponseBody(responseBody);
                } catch (Throwable throwable) {
                    Logger2.logThrowable(throwable);
                }
            }
        });
    }

    /**
     * With saved flags, the callback receives them on a later main-thread turn and the experiment
     * cache is asked to refresh; the network is consulted only when nothing is saved.
     */
    public static void getFlags(final int timeout, final OnAdHocReceivedData callback) {
        Handler mainThreadHandler = MainThreadExecutor.getInstance().getHandler();
        JSONObject localFlags = loadSavedFlags();
        if (localFlags != null) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliverCachedFlags(callback);
                }
            });
            ExperimentCache.getInstance().refresh();
        } else {
            fetchFlagsFromNetwork(timeout, callback);
        }
    }

    private static void deliverCachedFlags(OnAdHocReceivedData callback) {
        deliverFlags(null, callback);
    }

    /**
     * flagTimeout is in seconds and is scaled to milliseconds; e.g. 300 gives 300000, so a last
     * refresh 400000 ms ago returns true. A true result also sets is_get_new_flag, which a
     * successful parse clears again.
     */
    static boolean canRefreshFlags(long flagTimeout) {
        long timeMills = flagTimeout * 1000;
        boolean canRefresh = System.currentTimeMillis() - lastRefreshTime > timeMills;
        Logger2.logLongInfo("FlagUtils", "isCanGetNewFlag = " + canRefresh);
        Logger2.logLongInfo("FlagUtils", "timeMills = " + timeMills);
        Logger2.logLongInfo("FlagUtils", "mLastRefreshTime = " + lastRefreshTime);
        if (canRefresh) {
            PrefsProvider.putBoolean("is_get_new_flag", Boolean.valueOf(true));
        }
        return canRefresh;
    }

    /**
     * The same timeout value is given to the request and used as the main-thread delay of the
     * timeout task.
     */
    public static void fetchFlagsFromNetwork(int timeout, final OnAdHocReceivedData callback) {
        if (!NetworkUtils2.isNetworkAvailable(AdhocTracker.sAdhocContext)) {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    deliverCachedFlags(callback);
                }
            });
        } else {
            JSONObject payload = FlagRequestParams.getInstance(AdhocTracker.sAdhocContext).getRequestParams();
            HttpRequest request = HttpRequest.newRequest()
                    .setUrl("https://experiment.flagservice.example/get_flags_async")
                    .setBody(payload.toString())
                    .setTimeout(timeout);
            Logger2.logLongInfo("testTimeout", "回调开始时间：" + System.currentTimeMillis());

            // The response callback shares this task instance; its finished flag decides which
            // side delivers to the caller.
            FlagTimeoutTask timeoutTask = new FlagTimeoutTask(request, callback);
            FlagRequestCallback requestCallback = new FlagRequestCallback(MainThreadExecutor.getInstance().getHandler(), timeoutTask, callback);
            HttpClient2.getInstance().enqueue(request, requestCallback);
            // Posted after enqueueing; if it runs first it delivers the request's result, which is
            // null until handleResponse stores a payload, so the saved flags are used.
            MainThreadExecutor.getInstance().postDelayed(timeoutTask, timeout);
        }
    }

    /**
     * Every delivery to the caller is posted to mainHandler and skipped once the timeout task has
     * already run.
     */
    private static void handleResponse(Handler mainHandler, HttpRequest request, FlagTimeoutTask timeoutTask, String responseBody, OnAdHocReceivedData callback) {
        if (TextUtils.isEmpty(responseBody)) {
            AdhocLogger.warnTagged("Flag", "Get server data", "The http response body is null");
            if (timeoutTask == null || !timeoutTask.finished) {
                if (timeoutTask != null) {
                    mainHandler.removeCallbacks(timeoutTask);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliverCachedFlags(callback);
                    }
                });
            }
        } else {
            try {
                // Cancelled before the parse and save work so the timeout cannot also fire and
                // deliver the saved flags meanwhile.
                if (timeoutTask != null && !timeoutTask.finished) {
                    mainHandler.removeCallbacks(timeoutTask);
                }

                long startTime = System.currentTimeMillis();
                final JSONObject payload = new JSONObject(responseBody);
                JSONObject normalized = normalizeFlags(payload);
                updateRefreshTimestamp();
                CacheManager.getInstance().saveFlags(normalized, false);
                AdhocTracker.track("Event-GET_EXPERIMENT_FS_FLAGS", 1);
                PrefsProvider.putBoolean("is_get_new_flag", false);
                Logger2.logLongInfo("testTimeout", "本地操作耗时间：" + (System.currentTimeMillis() - startTime));

                // Stores the raw payload on the request, where FlagTimeoutTask reads its result.
                request.setResult(payload);
                // Checked again because the timeout task may have run before the removal above.
                // The caller receives the raw server payload, not the normalized copy.
                if (timeoutTask != null && !timeoutTask.finished) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger2.logLongInfo("testTimeout", "onSuccess" + System.currentTimeMillis());
                            deliverFlags(payload, callback);
                        }
                    });
                }
                VisualEditor.refreshData(normalized);
                AdhocLogger.debug("Flag", "Get server data");
            } catch (JSONException exception) {
                AdhocLogger.warnTagged("Flag", "Get server data", exception.toString());
                if (timeoutTask == null || !timeoutTask.finished) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliverCachedFlags(callback);
                        }
                    });
                }
            } finally {
                AdhocLogger.debugTagged("Flag", "Get server data", "End.");
            }
        }
    }

    /**
     * Same save sequence as handleResponse but without a caller: the deliverCachedFlags(null)
     * calls on failure return immediately, so failures are only logged.
     */
    private static void handleResponseBody(String responseBody) {
        if (TextUtils.isEmpty(responseBody)) {
            AdhocLogger.warnTagged("Flag", "Get server data", "The http response body is null");
            deliverCachedFlags(null);
        } else {
            try {
                JSONObject payload = new JSONObject(responseBody);
                JSONObject normalized = normalizeFlags(payload);
                updateRefreshTimestamp();
                CacheManager.getInstance().saveFlags(normalized, false);
                AdhocTracker.track("Event-GET_EXPERIMENT_FS_FLAGS", 1);
                PrefsProvider.putBoolean("is_get_new_flag", false);
                VisualEditor.refreshData(normalized);
                AdhocLogger.debug("Flag", "Get server data");
            } catch (JSONException exception) {
                AdhocLogger.warnTagged("Flag", "Get server data", exception.toString());
                deliverCachedFlags(null);
            } catch (Throwable throwable) {
                Logger2.logThrowable(throwable);
            } finally {
                AdhocLogger.debugTagged("Flag", "Get server data", "End.");
            }
        }
    }

    /**
     * A null callback makes this a no-op. A null payload falls back to the saved flags and then to
     * getNullExperimentflag, and the state is set to EXPERIMENT_OK on every path, fallbacks
     * included.
     */
    private static void deliverFlags(JSONObject payload, OnAdHocReceivedData callback) {
        if (callback == null) return;
        JSONObject flagsPayload = payload;
        if (flagsPayload == null) {
            flagsPayload = loadSavedFlags();
        }

        ExperimentFlags flags;
        if (flagsPayload == null) {
            flags = ExperimentFlags.getNullExperimentflag();
        } else {
            flags = new ExperimentFlags(flagsPayload);
        }

        flags.setFlagState("EXPERIMENT_OK");
        callback.onReceivedData(flags);
    }

    /**
     * Reads the preference set by markAutoExpUvTrackingNeeded when normalizeFlags meets a visual
     * experiment missing from the cache; false until then and after resetAutoExpUvTracking.
     */
    public static boolean needsAutoExpUvTracking() {
        Logger2.logLongError("FlagUtils", "checkAutoExpNeedTrackerUV -------- ");
        return PrefsProvider.getBoolean("adhoc_is_need_track_uv_atuo", false);
    }

    public static void markAutoExpUvTrackingNeeded() {
        Logger2.logLongError("FlagUtils", "saveAutoExpNeedTrackerUV -------- ");
        PrefsProvider.putBoolean("adhoc_is_need_track_uv_atuo", Boolean.valueOf(true));
    }

    public static void resetAutoExpUvTracking() {
        Logger2.logLongError("FlagUtils", "resetAutoExpNeedTrackerUV -------- ");
        PrefsProvider.putBoolean("adhoc_is_need_track_uv_atuo", Boolean.valueOf(false));
    }

    /**
     * Returns null both when nothing is saved and when the saved text is not valid JSON, so
     * callers cannot tell the two apart.
     */
    static JSONObject loadSavedFlags() {
        String savedFlagsText = PrefsProvider.getString("adhoc_abtest_flags", "");
        if (TextUtils.isEmpty(savedFlagsText)) {
            return null;
        }
        try {
            return new JSONObject(savedFlagsText);
        } catch (JSONException error) {
            Logger2.printException(error);
            return null;
        }
    }

    /**
     * Reads the entry normalizeFlags stores before stripping it; when the server flags lacked that
     * key the stored text is an empty JSON object, so this returns an empty object rather than
     * null.
     */
    public static JSONObject loadAutoVisualFlags() {
        String savedFlagsText = PrefsProvider.getString("adhoc_abtest_flags_auto_visual", "");
        if (TextUtils.isEmpty(savedFlagsText)) {
            return null;
        }
        try {
            return new JSONObject(savedFlagsText);
        } catch (JSONException error) {
            Logger2.printException(error);
            return null;
        }
    }

    public static boolean hasNoSavedFlags() {
        return loadSavedFlags() == null;
    }

    /**
     * Unlike fetchFlagsFromNetwork, no timeout is set and the request is executed synchronously.
     */
    private static HttpResponse buildFlagRequest() {
        JSONObject payload = FlagRequestParams.getInstance(AdhocTracker.sAdhocContext).getRequestParams();
        HttpRequest request = HttpRequest.newRequest()
                .setBody(payload.toString())
                .setUrl("https://experiment.flagservice.example/get_flags_async");
        return HttpClient2.getInstance().execute(request);
    }

    private static void updateRefreshTimestamp() {
        lastRefreshTime = System.currentTimeMillis();
        PrefsProvider.putLong("get_flag_timestamp", Long.valueOf(lastRefreshTime));
    }

    static class FlagRequestCallback implements HttpCallback {
        private Handler handler;
        private FlagTimeoutTask timeoutTask;
        private OnAdHocReceivedData callback;

        public FlagRequestCallback(Handler handler, FlagTimeoutTask timeoutTask, OnAdHocReceivedData callback) {
            this.handler = handler;
            this.timeoutTask = timeoutTask;
            this.callback = callback;
        }

        @Override
        public void onFailed(HttpRequest request, HttpResponse response) {
            AdhocLogger.warnTagged("Flag", "Get server data", HttpResponse.getErrorMessage(response));
            if (timeoutTask != null && !timeoutTask.finished) {
                handler.removeCallbacks(timeoutTask);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.logLongInfo("testTimeout", "onfail   " + System.currentTimeMillis());
                        deliverFlags(null, callback);
                    }
                });
            }
        }

        @Override
        public void onSuccess(HttpRequest request, HttpResponse response) {
            String responseBody = response.getBody().getText();
            handleResponse(handler, request, timeoutTask, responseBody, callback);
        }
    }

    /**
     * Posted with the request timeout; when it runs it marks itself finished before delivering,
     * which makes the response paths skip their own delivery.
     */
    static class FlagTimeoutTask implements Runnable {
        private boolean finished = false;
        private HttpRequest request;
        private OnAdHocReceivedData callback;

        public FlagTimeoutTask(HttpRequest request, OnAdHocReceivedData callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                Logger2.logLongInfo("testTimeout", "回调完成时间：" + System.currentTimeMillis());
                finished = true;
                JSONObject payload = request != null ? request.getResult() : null;
                deliverFlags(payload, callback);
            } catch (Throwable throwable) {
                Logger2.logThrowable(throwable);
            }
        }
    }
}
