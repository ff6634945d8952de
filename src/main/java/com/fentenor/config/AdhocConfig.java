/*
 * Collects SDK settings through a chained Builder, checks them in build(), and hands the fixed
 * values to the static initialize(), which copies them into global SDK state. The Builder setters
 * only record values and flags, build() refuses a missing context or a blank appKey, and the
 * private constructor copies everything across. initialize() has to run on a built config: it
 * publishes the application context and key, derives the content-provider address, then sets up
 * preferences, report mode, crash reporting, the client id, custom parameters and logging, in that
 * order.
 */
package com.fentenor.config;

import android.content.Context;
import android.text.TextUtils;

import com.fentenor.AdhocInitializer;
import com.fentenor.ClientIdManager;
import com.fentenor.CrashHandler;
import com.fentenor.CustomParamsManager;
import com.fentenor.AdhocLogger;
import com.fentenor.PrefsProvider;
import com.fentenor.ProviderConfig;
import com.fentenor.ReportConfig;
import com.fentenor.elrito.AdhocTracker;

import java.util.HashMap;

public class AdhocConfig {

    private String appKey;
    private String clientId;
    private Context context;
    /**
     * This is the Builder's own map instance, not a copy, so entries added to the Builder after
     * build() also show up here.
     */
    private HashMap<String, String> custom;
    private boolean debug;
    private boolean reportImmediately;

    /**
     * 是否设置了 ClientId
     */
    private boolean clientIdSet;
    private boolean crashReport;
    private boolean wifiReport;
    private boolean multiProcess;

    private AdhocConfig(Builder builder) {
        // build() has already rejected a null context, and keeping only the application context
        // means the config and the globals set from it do not hold on to an Activity.
        this.context = builder.mContext.getApplicationContext();// 只取 applicationContext
        this.appKey = builder.mAppKey;

        this.custom = builder.mCustom;
        this.clientId = builder.mClientId;

        this.crashReport = builder.mCrashReport;
        this.wifiReport = builder.mWifiReport;

        this.reportImmediately = builder.reportImmediately;

        this.debug = builder.mDebug;

        this.clientIdSet = builder.mIsSetClientId;
        this.multiProcess = builder.mIsMultiProcess;
    }

    /**
     * 初始化 Adhoc SDK<br />
     * 若调用过 clientId 方法并且传入了空（""/null），返回 false；否则完成初始化并返回 true
     *
     * @param config AdhocConfig 对象
     * @return true - SDK 初始化配置成功 false - SDK 初始化配置失败
     */
    public static boolean initialize(AdhocConfig config) {
        // 参数正确性检查
        if (config.clientIdSet && TextUtils.isEmpty(config.getClientId())) {
            // The check runs before any global state is written, so a rejected call leaves the SDK
            // untouched. clientId(null) or clientId("") ends here, but never calling clientId()
            // does not, and then a null id is passed on to saveClientId below.
            return false;
        }

        // These statics are read by the rest of the SDK, so they are set first; the provider
        // address and every getInstance call below use this context.
        AdhocTracker.sAdhocContext = config.getContext();// 存放的是 ApplicationContext
        AdhocTracker.APPKEY = config.getAppKey();

        ProviderConfig.authority = AdhocTracker.sAdhocContext.getPackageName() + ".adhoc_provider";
        ProviderConfig.contentUri = "content://" + ProviderConfig.authority;

        // 初始化多进程管理
        PrefsProvider.init(AdhocTracker.sAdhocContext, config.isMultiProcess());
        // 未开启多进程支持时才进行初始化
        if (!config.isMultiProcess()) {
            // In multi-process mode this step is skipped, while PrefsProvider.init above receives
            // the flag in both modes.
            AdhocInitializer.init(AdhocTracker.sAdhocContext);
        }

        // 初始化上报方式
        ReportConfig.setWifiReport(config.isWifiReport());
        // Both report flags stay false unless reportWifi() or reportImmediately() was called on
        // the Builder.
        ReportConfig.setReportImmediately(config.isReportImmediately());

        // 初始化崩溃上报
        CrashHandler.getInstance().setReportEvents(config.isCrashReport());
        // 初始化 ClientId
        ClientIdManager.getInstance(AdhocTracker.sAdhocContext).saveClientId(config.getClientId(), true);
        // 初始化自定义参数
        CustomParamsManager.getInstance(AdhocTracker.sAdhocContext).setCustom(config.getCustom());

        // Logging is switched last, so the steps above run under whatever logging state was in
        // effect before.
        AdhocLogger.setEnabled(config.isDebug());
        return true;
    }

    /**
     * These getters are private so that only initialize() reads the settings; getContext and
     * isMultiProcess are the two public ones.
     */
    private String getAppKey() {
        return appKey;
    }

    private String getClientId() {
        return clientId;
    }

    private HashMap<String, String> getCustom() {
        return custom;
    }

    private boolean isCrashReport() {
        return crashReport;
    }

    private boolean isWifiReport() {
        return wifiReport;
    }

    private boolean isReportImmediately() {
        return reportImmediately;
    }

    private boolean isDebug() {
        return debug;
    }

    public Context getContext() {
        return context;
    }

    public boolean isMultiProcess() {
        return multiProcess;
    }

    /**
     * Every setter returns this for chaining. Boolean options start false and can only be switched
     * on, except enableDebugAssist, which stores the value it is given.
     */
    public static class Builder {
        private HashMap<String, String> mCustom;
        private Context mContext;
        private String mAppKey;
        private String mClientId;
        private boolean mIsSetClientId;//用以检查是否调用过 clientId 方法
        private boolean mCrashReport;
        private boolean mWifiReport;
        private boolean reportImmediately;
        private boolean mDebug;//是否开启调试
        private boolean mIsMultiProcess;//是否支持多进程

        public Builder() {
            mCustom = new HashMap<>();
        }

        /**
         * 添加自定义参数
         */
        public Builder addCustom(String key, String value) {
            // A repeated key overwrites the earlier value.
            mCustom.put(key, value);
            return this;
        }

        /**
         * 配置 Adhoc 的 appKey<br />
         * 设置 appKey 时会对传入的字符串做 trim 处理
         */
        public Builder appKey(String appKey) {
            // A null argument is ignored and keeps any earlier key; " abc " is stored as "abc".
            if (appKey != null) {
                appKey = appKey.trim();
                this.mAppKey = appKey;
            }
            return this;
        }

        /**
         * 创建 AdhocConfig 实例，Context 或 appKey 为空时抛出 {@link IllegalArgumentException}
         *
         * @return AdhocConfig 实例
         */
        public AdhocConfig build() {
            if (mContext == null) {
                throw new IllegalArgumentException("Context must be not empty!");
            }

            // This runs after the trimming in appKey(), so a key made only of spaces also fails
            // here.
            if (TextUtils.isEmpty(mAppKey)) {
                throw new IllegalArgumentException("Appkey must be not empty.");
            }

            return new AdhocConfig(this);
        }

        /**
         * 设置 ClientId<br />
         * <p>
         * 注意：<b>请保证传入的 ClientId 正确性和唯一性</b>
         */
        public Builder clientId(String clientId) {
            this.mClientId = clientId;
            // The flag is set even for a null or empty id, which makes initialize() return false.
            this.mIsSetClientId = true;
            return this;
        }

        /**
         * 传入应用的 Context，不能为{@code null}。<br />
         * 否则 {@link #build()} 会抛出 {@link IllegalArgumentException}
         *
         * @param context Android Context
         */
        public Builder context(Context context) {
            this.mContext = context;
            return this;
        }

        /**
         * 是否开启调试助手
         */
        public Builder enableDebugAssist(boolean debug) {
            this.mDebug = debug;
            return this;
        }

        /**
         * 开启自动崩溃上报
         */
        public Builder reportCrash() {
            this.mCrashReport = true;
            return this;
        }

        /**
         * 启动时是否尝试上报数据
         */
        public Builder reportImmediately() {
            this.reportImmediately = true;
            return this;
        }

        /**
         * 配置使用 Wifi 进行数据上报
         */
        public Builder reportWifi() {
            this.mWifiReport = true;
            return this;
        }

        /**
         * 支持多进程
         */
        public Builder supportMultiProcess() {
            this.mIsMultiProcess = true;
            return this;
        }
    }
}
