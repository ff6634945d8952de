/*
 * Runs the network side of phone login for the view. getVerifyCode asks the server for a uuid;
 * with one it starts the view's timer and sends the SMS, and without one it has the view show the
 * ShuMei dialog. The token from that dialog comes back through checkShumei, which sends the SMS
 * once the server returns a uuid. login signs a request, stores the returned login info and tells
 * the view to finish. Only success callbacks are handled here.
 */
package com.rendator.support.modules.login.ui.mobilelogin;

import com.rendator.common.base.mvp.BasePresenter;
import com.rendator.common.base.mvp.scope.ActivityScope;
import com.rendator.common.intergation.stat.StatAgent;
import com.rendator.common.network.api.ApiClient;
import com.rendator.common.network.api.internal.ApiCallback;
import com.rendator.common.network.api.internal.ApiResponse;
import com.rendator.common.network.api.internal.ApiSubscriber;
import com.rendator.common.utils.StringUtils;
import com.rendator.support.data.DataCenter;
import com.rendator.support.data.model.api.UserApi;
import com.rendator.support.data.model.info.CheckSmsInfo;
import com.rendator.support.data.model.info.Extend;
import com.rendator.support.data.model.info.LoginInfo;
import com.rendator.support.data.model.info.UuidInfo;
import com.rendator.support.helper.CheckPhoneNumHelper;
import com.rendator.support.netreq.EncryptPhoneNumLoginReq;
import com.rendator.support.thirdparty.fabric.FabricAgent;

import javax.inject.Inject;

@ActivityScope
public class MobileLoginPresenter extends BasePresenter<MobileLoginContract.View> implements MobileLoginContract.Presenter {

    /**
     * Set by member injection after the constructor, so it is still null inside the constructor.
     */
    @Inject
    UserApi mService;

    public MobileLoginPresenter(MobileLoginContract.View view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void getVerifyCode(String deviceId, String phone) {
        ApiClient.call(mService.getVerifyCode(deviceId, phone), new ApiSubscriber<>(new ApiCallback<ApiResponse<CheckSmsInfo>>() {
            @Override
            public void onSuccess(ApiResponse<CheckSmsInfo> data) {
                // Starts as empty, so null data and a null uuid both lead to the dialog branch.
                String uuId = "";
                if (data.getData() != null) {
                    uuId = data.getData().getUuid();
                }
                if (StringUtils.isEmpty(uuId)) {
                    mRootView.showShumeiDialog();
                } else {
                    // The timer starts before the SMS send is confirmed.
                    mRootView.startTimer();
                    sendVerifyCode(uuId);
                }
            }
        }));
    }

    private void sendVerifyCode(String uuid) {
        ApiClient.call(mService.sendVerifyCode(uuid), new ApiSubscriber<>(new ApiCallback<ApiResponse<Void>>() {
            @Override
            public void onSuccess(ApiResponse<Void> data) {
                // Only success is reported here.
                mRootView.showMessage("验证码发送成功");
            }
        }));
    }

    @Override
    public void login(String phone, String verifyCode) {
        EncryptPhoneNumLoginReq loginReq = new EncryptPhoneNumLoginReq(phone , verifyCode, "mobile", "示例应用");
        // Called after the constructor fills in phone, code and the fixed "mobile" and app-name
        // values, and before the request is sent.
        loginReq.createSignature();
        ApiClient.call(mService.loginByMobile(loginReq), new ApiSubscriber<>(new ApiCallback<ApiResponse<LoginInfo>>() {
            @Override
            public void onSuccess(ApiResponse<LoginInfo> data) {
                LoginInfo loginInfo = data.getData();
                if (loginInfo != null) {
                    // Stores the number typed on this screen in the login info.
                    loginInfo.setPhone(phone);
                }
                // Stored even when the response data is null.
                DataCenter.setLoginInfo(loginInfo);
                FabricAgent.loginEvent(true);
                // The view finishes before the stats call and the phone check run.
                mRootView.onLoginSuccess();
                StatAgent.login("手机登录");

                if (loginInfo != null) {
                    Extend extend = loginInfo.getExtend();
                    // Boolean.TRUE.equals treats a null flag as false, so only an explicit true
                    // starts the phone check.
                    if (extend != null && Boolean.TRUE.equals(extend.getCheck())) {
                        CheckPhoneNumHelper.INSTANCE.startCheckPhoneNum(phone);
                    }
                }

            }
        }));
    }

    @Override
    public void checkShumei(String deviceId, String tokenId, String phone) {
        // The last argument is always "1".
        ApiClient.call(mService.verifyShumei(deviceId, tokenId, phone, "1"), new ApiSubscriber<>(new ApiCallback<ApiResponse<UuidInfo>>() {
            @Override
            public void onSuccess(ApiResponse<UuidInfo> data) {
                // Null data shows nothing; an empty uuid shows a failure message.
                if (data.getData() != null) {
                    if (!StringUtils.isEmpty(data.getData().getUuid())) {
                        sendVerifyCode(data.getData().getUuid());
                    } else {
                        mRootView.showMessage("验证失败");
                    }
                }
            }
        }));
    }
}
