/*
 * Holds the single SDK configuration and decides when to fetch it again. At start it uses
 * ServerConfig.getDefault() and reads the last fetch time from PrefsProvider; fetchConfig then
 * asks the server asynchronously and, on success, parses, saves and applies the new config and
 * stores the fetch time. isConfigExpired compares that time with a 24-hour window.
 */
package com.fentenor;

import com.fentenor.elrito.AdhocTracker;

import org.json.JSONException;
import org.json.JSONObject;
import com.ixtario.ad.util.Logger2;

public class ConfigManager {
    private ServerConfig config;

    private long lastPullDataTime;
    /**
     * Runs once, on the first call to getInstance, so PrefsProvider must already work then. A
     * stored time of 0 means no fetch was ever recorded.
     */
    private ConfigManager() {
        config = ServerConfig.getDefault();
        lastPullDataTime = PrefsProvider.getLong("config_last_pull_data_time", 0);
    }

    /**
     * The holder class is loaded only at the first getInstance call, which gives lazy, thread-safe
     * creation of the single instance.
     */
    private static class ConfigManagerHolder {
        private static final ConfigManager instance = new ConfigManager();
    }

    public static ConfigManager getInstance() {
        return ConfigManagerHolder.instance;
    }

    /**
     * 应用服务器下发的配置
     */
    private void applyServerConfig(final HttpResponse response) throws JSONException {
        String body = response.getBody().getText();
        Logger2.logLongInfo("Config_Tag", "doAfterSuccess = " + body);
        // If the body is not valid JSON this throws before config is assigned, so the old config
        // stays and the pull time is not updated.
        config = ServerConfig.fromJson(new JSONObject(body));
        config.save();
        // The time is recorded only after the new config has been saved, so a failed parse leaves
        // the config marked as expired.
        saveLastPullTime();
        AdhocTracker.track("Event-GET_SDK_CONFIG", 1);
        applyConfig();
    }

    private void saveLastPullTime() {
        lastPullDataTime = System.currentTimeMillis();
        PrefsProvider.putLong("config_last_pull_data_time", lastPullDataTime);
    }

    /**
     * 获取服务器的下发的配置
     */
    public void fetchConfig() {
        // The {app_id} placeholder is filled with AdhocTracker.APPKEY before the request is
        // queued.
        String fetchConfigUrl = "https://cdn-api.sdkconfig.example/apps/{app_id}/sdk_config";
        fetchConfigUrl = fetchConfigUrl.replace("{app_id}", AdhocTracker.APPKEY);
        HttpRequest httpRequest = HttpRequest.newRequest()
                .setUrl(fetchConfigUrl);
        HttpClient2.getInstance().enqueue(httpRequest, new HttpCallback() {
            @Override
            public void onFailed(HttpRequest request, HttpResponse response) {
                AdhocLogger.warnTagged("Config",
                        "Get server data",
                        HttpResponse.getErrorMessage(response));
            }

            @Override
            public void onSuccess(HttpRequest request, HttpResponse response) {
                // Any exception from parsing or applying is caught below and logged, so the
                // callback never throws into the HTTP client.
                if (response == null) {
                    AdhocLogger.warnTagged("Config",
                            "Get server data",
                            "The response is null.");
                    return;
                }
                try {
                    applyServerConfig(response);
                    AdhocLogger.debugTagged("Config",
                            "Get server data",
                            "Success");
                } catch (Throwable e) {
                    Logger2.logThrowable(e);
                }
            }
        });
    }

    /**
     * 应用当前的配置
     */
    public void applyConfig() {
        // A zero or negative interval schedules nothing.
        if (config.scheduleInterval > 0) {
            ConfigScheduler.schedule(AdhocTracker.sAdhocContext, config.scheduleInterval);
        }
        long threadTimeOutTime = config.threadTimeOutTime;
    }

    /**
     * 验证配置文件是否过期<br></br>
     * 当且仅当1: 距上一次拉取已超过一天
     * 2: 或者Adhoc开启Log追踪模式
     */
    public boolean isConfigExpired() {
        // 24 hours in milliseconds. For example, a pull 25 h ago gives elapsed = 90000000, which is
        // at least 86400000, so the config is expired.
        long timeInterval = 86400000L;
        long elapsed = System.currentTimeMillis() - lastPullDataTime;
        Logger2.logLongInfo("ConfigFile", "cha = " + elapsed + "ConfigIntervalTime = " + timeInterval);
        // When no fetch was ever recorded, lastPullDataTime is 0 and elapsed equals the current
        // time, so this is always true.
        return elapsed >= timeInterval || AdhocLogger.isEnabled();
    }

    public ServerConfig getConfig() {
        return config;
    }
}
