/*
 * Holds shared state and checks for one-tap login through the OneLogin and OnePass helpers,
 * reached as a single instance via Holder.getInstance. Construction probes for the login
 * dependency and, if it is found, turns off debug output on both helpers. checkLoginSupport and
 * checkInitialized report failures with fixed codes through a ResultDispatcher and return false,
 * so callers should stop on false. buildOneLoginTheme turns an ELoginThemeConfig into the OneLogin
 * theme object, and addServerErrorMetadata marks up error JSON before the listeners pass it on.
 * The public fields are mutable state for other classes; PreGetTokenListener writes lastTokenTime.
 */
package com.g.gysdk.carrierauth;

import com.g.gysdk.ResultDispatcher;
import com.g.gysdk.util.LogUtil;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onepassv2.OnePassHelper;

import org.json.JSONObject;

public final class ELoginHelper {
    public int status;
    public int count;
    /**
     * Wall-clock milliseconds of the last status-200 pre-token result, as written by
     * PreGetTokenListener; it stays zero until then.
     */
    public long lastTokenTime;
    /**
     * Read by checkInitialized; while it is false, that check fails every call with code 30004.
     */
    public boolean initialized;

    private ELoginHelper() {
        try {
            // Passing null means a missing dependency is only logged here, because no dispatcher
            // exists yet to receive a failure.
            if (checkLoginSupport(null)) {
                OneLoginHelper.with().openDebug(false);
                OnePassHelper.with().openDebug(false);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Probes for the dependency by class name. The callback may be null; in that case a missing
     * class is only logged and no 10012 failure is reported.
     */
    public static boolean checkLoginSupport(ResultDispatcher callback) {
        try {
            // Only whether the class can be loaded matters, and the result is not stored, so every
            // call probes again.
            Class.forName("com.g.elogin.EloginManager");
            return true;
        } catch (Throwable error) {
            LogUtil.log("一键登录功能需要进行额外的配置，请参考文档或者联系客服");
            if (callback != null) {
                callback.fail(10012, "缺少核心依赖库");
            }
            return false;
        }
    }

    /**
     * The callback must not be null when the helper is uninitialized, because it receives the 30004
     * failure.
     */
    public final boolean checkInitialized(ResultDispatcher callback) {
        if (!this.initialized) {
            LogUtil.log("一键登录未初始化");
            callback.fail(30004, "一键登录未初始化");
            return false;
        }
        return true;
    }

    /**
     * With a null config, the OneLogin builder's own defaults are used unchanged.
     */
    public static OneLoginThemeConfig buildOneLoginTheme(ELoginThemeConfig config) {
        OneLoginThemeConfig.Builder builder = new OneLoginThemeConfig.Builder();
        if (config == null) {
            return builder.build();
        }

        // If any getter or setter throws, the setters already applied stay in place and the partly
        // configured builder is still built, so the method returns a theme instead of failing.
        try {
            builder.setClauseOne(config.getClauseName(), config.getClauseUrl())
                    .setClauseTwo(config.getClauseNameTwo(), config.getClauseUrlTwo())
                    .setPrivacyOffsetY(config.getPrivacyOffsetY())
                    .setPrivacyOffsetY_B(config.getPrivacyOffsetYB())
                    .setSwitchAccHidden(config.isSwitchAccHidden())
                    .setSwitchOffsetY(config.getSwitchAccOffsetY())
                    .setSwitchOffsetY_B(config.getSwitchOffsetYB())
                    .setLogBtnOffsetY(config.getLogBtnOffsetY())
                    .setLogBtnOffsetY_B(config.getLogBtnOffsetYB())
                    .setSloganOffsetY(config.getSloganOffsetY())
                    .setSloganOffsetY_B(config.getSloganOffsetYB())
                    .setNumberSize(config.getNumberSize())
                    .setNumFieldOffsetY(config.getNumFieldOffsetY())
                    .setNumFieldOffsetY_B(config.getNumFieldOffsetYB())
                    .setLogoOffsetY(config.getLogoOffsetY())
                    .setLogoOffsetY_B(config.getLogoOffsetYB())
                    .setLogoHidden(config.isLogoHidden())
                    .setQuitAuthActivity(config.isQuitAuthActivity())
                    .setAuthNavTransparent(config.isAuthNavTransparent())
                    .setAuthBGImgPath(config.getAuthBGImgPath())
                    .setPrivacyState(config.isPrivacyState())
                    .setNumberColor(config.getNumberColor())
                    .setSloganTextColor(config.getSloganColor())
                    .setSwitchAccTextColor(config.getSwitchColor())
                    .setLogBtnText(config.getLoginButtonText())
                    .setLogBtnTextColor(config.getLoginButtonColor())
                    .setLogBtnImgPath(config.getLoginImgPath())
                    .setClauseColor(config.getClauseColor(), config.getBaseClauseColor())
                    .setUncheckedImgPath(config.getUnCheckedImgPath())
                    .setCheckedImgPath(config.getCheckedImgPath())
                    .setNavReturnImgPath(config.getNavReturnImgPath())
                    .setNavColor(config.getNavColor())
                    .setNavText(config.getNavText())
                    .setNavTextColor(config.getNavTextColor())
                    .setLogoImgPath(config.getLogoImgPath())
                    .setLogoWidthDip(config.getLogoWidthDip())
                    .setLogoHeightDip(config.getLogoHeightDip());
        } catch (Throwable ignored) {
        }

        return builder.build();
    }

    // Attaches an error description when the error code marks a server-side failure
    static void addServerErrorMetadata(JSONObject result, String codeKey) {
        // Example: {"errorCode":"-50101"} gains metadata {"error_data":"服务接口异常"}, while "-50103"
        // or a missing key leaves the object unchanged; an existing metadata entry is replaced.
        try {
            String errorCode = result.getString(codeKey);
            if ("-50100".equals(errorCode) || "-50101".equals(errorCode) || "-50102".equals(errorCode)) {
                JSONObject moreInfo = new JSONObject();
                moreInfo.put("error_data", "服务接口异常");
                result.put("metadata", moreInfo);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * The JVM initializes INSTANCE once, when Holder is first accessed, so the constructor's
     * dependency probe runs on the first getInstance call.
     */
    public static final class Holder {
        private static final ELoginHelper INSTANCE = new ELoginHelper();

        public static ELoginHelper getInstance() {
            return INSTANCE;
        }
    }
}
