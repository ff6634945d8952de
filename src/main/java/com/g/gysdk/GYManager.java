package com.g.gysdk;

import android.content.Context;
import android.content.Intent;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.g.gysdk.carrierauth.ELoginHelper;
import com.g.gysdk.carrierauth.ELoginThemeConfig;
import com.g.gysdk.carrierauth.ElkKeyStore;
import com.g.gysdk.carrierauth.PreLoginCallback;
import com.g.gysdk.carrierauth.TokenListener;
import com.g.gysdk.service.GyService;
import com.g.gysdk.storage.StorageManager;
import com.g.gysdk.util.LogUtil;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onepassv2.OnePassHelper;
import com.geetest.onepassv2.listener.OnePassListener;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Entry of the GY SDK: device id (gyuid), carrier one-key login (through the carrier-login
 * vendor's OneLogin) and phone-number check (OnePass). Results come through GyCallBack; init's
 * results as broadcasts to GyMessageReceiver.
 */
public class GYManager {
    private static final GYManager INSTANCE = new GYManager();

    private Context context;
    private String gyuid = "";

    public static GYManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public String getGyUid() {
        return gyuid;
    }

    /**
     * Keeps the context, makes the device's gyuid once (kept in the SDK's preferences) and tells
     * the receivers registered for "com.getui.gy.action." + GY_APPID.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        StorageManager.getInstance().init(this.context);
        StorageManager.Preferences prefs = StorageManager.getInstance().getPreferences();
        String stored = prefs.getString("gyuid", "");
        if (stored.length() == 0) {
            stored = UUID.randomUUID().toString().replace("-", "");
            prefs.putString("gyuid", stored);
        }
        gyuid = stored;
        String action = GyMessageReceiver.ACTION_PREFIX + GyService.getAppId(this.context);
        this.context.sendBroadcast(new Intent(action).setPackage(this.context.getPackageName())
                .putExtra("type", "init").putExtra("result", true));
        this.context.sendBroadcast(new Intent(action).setPackage(this.context.getPackageName())
                .putExtra("type", "gyuid").putExtra("gyuid", gyuid));
    }

    /**
     * Readies one-key login; it stays off when the carrier-login library is missing.
     */
    public void initELogin() {
        ELoginHelper helper = ELoginHelper.Holder.getInstance();
        helper.initialized = ELoginHelper.checkLoginSupport(null);
    }

    /**
     * Loads the keys, then asks the carrier for a pre-login token (PreLoginCallback).
     */
    public void ePreLogin(int timeoutMs, GyCallBack callback) {
        ResultDispatcher store = new ResultDispatcher(callback);
        ELoginHelper helper = ELoginHelper.Holder.getInstance();
        if (!ELoginHelper.checkLoginSupport(store) || !helper.checkInitialized(store)) {
            return;
        }
        ElkKeyStore.getInstance().loadKeys(new PreLoginCallback(helper, timeoutMs, store));
    }

    /**
     * Opens the carrier's login page with the theme; its token comes back through TokenListener.
     */
    public void eAccountLogin(ELoginThemeConfig config, GyCallBack callback) {
        ResultDispatcher store = new ResultDispatcher(callback);
        ELoginHelper helper = ELoginHelper.Holder.getInstance();
        if (!ELoginHelper.checkLoginSupport(store) || !helper.checkInitialized(store)) {
            return;
        }
        try {
            OneLoginHelper.with().requestToken(ELoginHelper.buildOneLoginTheme(config), new TokenListener(helper, store));
        } catch (Throwable e) {
            LogUtil.log(e.getLocalizedMessage());
            store.fail(10015, "接口调用异常");
        }
    }

    /**
     * Adds a view of the app's own to the carrier's login page.
     */
    public void addRegisterViewConfig(String viewId, AuthRegisterViewConfig config) {
        AuthnHelper.getInstance(context).addAuthRegistViewConfig(viewId, config);
    }

    public void finishAuthActivity() {
        OneLoginHelper.with().dismissAuthActivity();
    }

    public void cancelELogin() {
        OneLoginHelper.with().cancel();
    }

    /**
     * Asks the carrier for a token that vouches for the phone number; success msg holds
     * "accesscode" and "process_id" (GYHelper.parseToken/parseProcessId).
     */
    public void getVerifyToken(final String phone, int timeoutMs, GyCallBack callback) {
        final ResultDispatcher store = new ResultDispatcher(callback);
        ElkKeyStore.getInstance().loadKeys(new GyCallBack() {
            @Override
            public void onSuccess(GYResponse response) {
                OnePassHelper.with().getToken(phone, ElkKeyStore.sdkVersion, new OnePassListener() {
                    @Override
                    public void onTokenSuccess(JSONObject result) {
                        store.success(30000, result.toString());
                    }

                    @Override
                    public void onTokenFail(JSONObject result) {
                        store.fail(30005, result.toString());
                    }
                });
            }

            @Override
            public void onFailed(GYResponse response) {
                store.onFailed(response);
            }
        });
    }

    /**
     * Checks the number with the carrier's token. Stand-in: the GY check server is not reached, so
     * every check fails with 30007.
     */
    public void verifyPhoneNumber(String accessCode, String processId, String phone, GyCallBack callback) {
        final ResultDispatcher store = new ResultDispatcher(callback);
        GyService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                store.fail(30007, "号码校验服务不可用");
            }
        });
    }

    public void cancelGetVerifyToken() {
        OnePassHelper.with().cancel();
    }
}
