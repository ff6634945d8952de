/*
 * Receives callbacks from the WeChat open SDK when WeChat returns to the app, routes each one,
 * then closes itself. onCreate hands the launch intent to WXApi, which calls back onReq or onResp
 * on this activity. An authorization response either goes to a web page's pending bridge callback,
 * when the "user_wx_auth" preference is set, or is exchanged for an app login through UserApi. A
 * share response is reported to ShareListener.DEFAULT, and a successful share also posts an
 * EventBus event.
 */
package com.rendator.android.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.rendator.android.R;
import com.rendator.android.modules.webview.WebJsBridge;
import com.rendator.common.basic.util.Logger;
import com.rendator.common.basic.util.ToastManager;
import com.rendator.common.intergation.stat.StatAgent;
import com.rendator.common.network.api.ApiClient;
import com.rendator.common.network.api.internal.ApiCallback;
import com.rendator.common.network.api.internal.ApiResponse;
import com.rendator.common.network.api.internal.ApiSubscriber;
import com.rendator.common.utils.StringUtils;
import com.rendator.common.utils.ToastUtils;
import com.rendator.common.utils.xutils.XSPUtils;
import com.rendator.support.constants.BaseApiConstant;
import com.rendator.support.data.DataCenter;
import com.rendator.support.data.model.api.UserApi;
import com.rendator.support.data.model.info.LoginInfo;
import com.rendator.support.modules.share.internal.ShareListener;
import com.rendator.support.netreq.EncryptWeiXinLoginReq;
import com.rendator.support.thirdparty.arouter.ARouterAgent;
import com.rendator.support.thirdparty.eventbus.event.SendMessageToWXSuccessEvent;
import com.rendator.support.thirdparty.fabric.FabricAgent;
import com.rendator.support.thirdparty.tencent.WXApi;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entity);
        // The activity has no work of its own; WXApi.handleIntent decodes the intent and calls
        // onReq or onResp on this instance.
        WXApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        // A message opened from WeChat may carry an app route code in messageExt, which is passed
        // to ARouterAgent for navigation. Every request ends with finish, whether it was handled
        // or not.
        if (req instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req wxReq = (ShowMessageFromWX.Req) req;
            if (wxReq.message != null) {
                if (!StringUtils.isEmpty(wxReq.message.messageExt)) {
                    ARouterAgent.navigateByPathCode(wxReq.message.messageExt);
                }
            }
        }
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    SendAuth.Resp response = (SendAuth.Resp) resp;
                    Logger.i("wx----code----");
                    // When this flag is set, the code belongs to a web-initiated authorization
                    // rather than an app login. The flag is reset before anything else, so the
                    // next auth response goes to loginWithWeChatCode.
                    if (XSPUtils.getBoolean("user_wx_auth")) {
                        XSPUtils.put("user_wx_auth", false);
                        // With "needMerge" set, a web view opens the phone-auth rule page with the
                        // code and app id as query parameters; for example, code abc gives
                        // ...?code=abc&appid=....
                        if (XSPUtils.getBoolean("needMerge")) {
                            String url = BaseApiConstant.HOST_WEB_URL + "/connect-account/phone-auth/rule?code=" + response.code + "&appid=YOUR_WECHAT_APP_ID";
                            ARouterAgent.build("/app/webview_index").withString("title", "微信认证").withString("url", url).navigation();
                        }

                        // The code is wrapped as JSON, for example {"code":"abc"}, and passed to
                        // the bridge's pending callback. Any exception is only printed, so finish
                        // below still runs.
                        try {
                            if (WebJsBridge.pendingAuthCallback != null) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("code", response.code);
                                String json = jsonObject.toString();
                                Log.i("WXEntryActivity", "json = " + json);
                                WebJsBridge.pendingAuthCallback.complete(json);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                    } else {
                        // finish is not called here; loginWithWeChatCode closes the activity in
                        // its onCompleted.
                        loginWithWeChatCode(response.code);
                    }

                    break;
                // Any other error code closes the activity without a message; the two cases below
                // show a toast first.
                default:
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastManager.showToast(this, "取消授权");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ToastManager.showToast(this, "拒绝授权");
                    finish();
                    break;
            }
        } else if (resp instanceof SendMessageToWX.Resp) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    EventBus.getDefault().post(new SendMessageToWXSuccessEvent());
                    ShareListener.DEFAULT.onSuccess();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ShareListener.DEFAULT.onCancel();
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    ShareListener.DEFAULT.onFailure("分享失败");
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT: //不支持错误
                    ShareListener.DEFAULT.onFailure("分享失败");
                    break;
            }
            finish();
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = launchMiniProResp.extMsg;
            finish();
        }
    }

    /**
     * Builds the login request from the auth code and the "weixin" type, and signs it before the
     * call. onSuccess stores the login, and onCompleted finishes the activity.
     */
    public void loginWithWeChatCode( String code) {
        EncryptWeiXinLoginReq loginReq = new EncryptWeiXinLoginReq(code, "weixin");
        loginReq.createSignature();
        ApiClient.call(ApiClient.getService(UserApi.class).loginByWX(loginReq), new ApiSubscriber<>(new ApiCallback<ApiResponse<LoginInfo>>() {
            @Override
            public void onCompleted() {
                finish();
            }
            @Override
            public void onSuccess(ApiResponse<LoginInfo> response) {
                onLoginResponse(response);
            }

        }));
    }

    /**
     * The phone number is copied from the user info's cell into LoginInfo before DataCenter stores
     * it. Analytics and a toast then record the login.
     */
    private void onLoginResponse(ApiResponse<LoginInfo> response) {
        LoginInfo loginInfo = response.getData();
        loginInfo.setPhone(response.getData().getUserInfo().getCell());
        DataCenter.setLoginInfo(loginInfo);
        FabricAgent.loginEvent(false);
        ToastUtils.showShort("登录成功");
        StatAgent.login("微信登录");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the held subscription only if one exists and is still active.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
