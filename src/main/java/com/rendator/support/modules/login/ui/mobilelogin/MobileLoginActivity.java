/*
 * Phone-number login screen: the user types a number, asks for an SMS code and logs in with it, or
 * switches to the WXApi login, the one-tap login or the agreement pages. Network work goes to the
 * injected presenter (mPresenter) through MobileLoginContract. The presenter calls back into this
 * activity through onLoginSuccess, showShumeiDialog and startTimer. The countdown runs through the
 * static CountDownUtils, so startTimer and onDestroy cancel it to keep one timer on the get-code
 * button. The view fields are only set in initView, so the click handlers from initListener need
 * initView to have run first.
 */
package com.rendator.support.modules.login.ui.mobilelogin;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.rendator.common.base.mvp.MvpBaseActivity;
import com.rendator.common.intergation.stat.StatAgent;
import com.rendator.common.utils.CountDownUtils;
import com.rendator.common.utils.EventBusUtils;
import com.rendator.common.utils.KeyboardUtils;
import com.rendator.common.utils.RegexUtils;
import com.rendator.common.utils.StringUtils;
import com.rendator.common.utils.ToastUtils;
import com.rendator.support.R;
import com.rendator.support.constants.map.ARouterPathMap;
import com.rendator.support.modules.login.di.DaggerMobileLoginComponent;
import com.rendator.support.thirdparty.arouter.ARouterAgent;
import com.rendator.support.thirdparty.eventbus.event.CloseMobileLoginActivityEvent;
import com.rendator.support.thirdparty.shumei.ShuMeiAgent;
import com.rendator.support.thirdparty.tencent.WXApi;
import com.rendator.support.utils.SupportActivityUtils;
import com.rendator.support.utils.Utils;

import org.greenrobot.eventbus.Subscribe;

/**
 * description: 手机号登录界面
 */
@Route(path = ARouterPathMap.SUPPORT_LOGIN_MOBILE)
public class MobileLoginActivity extends MvpBaseActivity<MobileLoginPresenter> implements MobileLoginContract.View {

    /**
     * Bound in initView and null until then.
     */
    EditText cetMobileNumber;
    TextView ctvGetCode;
    EditText cetCode;
    TextView tvLogin;
    TextView tvWeiXinLogin;
    TextView tvAKeyLogin;
    View vLoginLine;
    TextView tvAgreement;
    TextView tvPrivacyAgreement;
    ImageView ivClose;

    @Override
    public void setupActivityComponent() {
        // Builds the component with this activity as its view and injects mPresenter; every
        // handler that calls the presenter depends on this having run.
        DaggerMobileLoginComponent.builder().view(this).build().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.support_activity_mobile_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivClose = findViewById(R.id.iv_supportActivityMobileLogin_close);
        cetMobileNumber = findViewById(R.id.cet_mobile_number);
        cetCode = findViewById(R.id.cet_code);
        ctvGetCode = findViewById(R.id.ctv_get_code);
        tvLogin = findViewById(R.id.tv_login);
        tvWeiXinLogin = findViewById(R.id.tv_supportActivityMobileLogin_weiXinLogin);
        tvAKeyLogin = findViewById(R.id.tv_supportActivityMobileLogin_aKeyLogin);
        vLoginLine = findViewById(R.id.v_supportActivityMobileLogin_loginLine);
        tvAgreement = findViewById(R.id.tv_supportActivityMobileLogin_xwsAgreement);
        tvPrivacyAgreement = findViewById(R.id.tv_supportActivityMobileLogin_xwsAgreement02);
        // Shows the one-tap option and its divider whatever the layout sets by default.
        vLoginLine.setVisibility(View.VISIBLE);
        tvAKeyLogin.setVisibility(View.VISIBLE);
        // Registers with EventBus so that finishEvent receives CloseMobileLoginActivityEvent
        // posts.
        EventBusUtils.register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The button stays fully opaque and clickable; input is checked inside its click handler
        // instead.
        tvLogin.setAlpha(1);
    }

    @Override
    protected void initListener() {
        ivClose.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ctvGetCode.setOnClickListener(v -> {
            // Trimmed so leading or trailing spaces do not fail the exact mobile-number check.
            String phoneNumber = cetMobileNumber.getText().toString().trim();
            if (RegexUtils.isMobileExact(phoneNumber)) {
                // The presenter either sends the SMS at once or asks for the ShuMei dialog,
                // depending on whether the server returns a uuid.
                mPresenter.getVerifyCode(Utils.getShuMeiAgentDeviceId(), phoneNumber);
            } else {
                showMessage("请输入手机号码");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tvLogin.setOnClickListener(v -> {
            String phoneNumber = cetMobileNumber.getText().toString().trim();
            // A bad number shows a message and sends nothing; an empty code silently sends
            // nothing.
            if (!RegexUtils.isMobileExact(phoneNumber)) {
                showMessage("非法手机号码");
            } else {
                String code = cetCode.getText().toString().trim();
                if (!StringUtils.isEmpty(code)) {
                    mPresenter.login(phoneNumber, code);
                }
            }
            // Recorded on every tap, whether or not a login request was sent.
            StatAgent.loginBtn("马上登陆");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tvWeiXinLogin.setOnClickListener(v -> {
            // Without WXApi installed only a message is shown; otherwise auth starts and this
            // screen closes without waiting for its result.
            if (!WXApi.isInstall()){
                showMessage("请安装微信");
            }else {
                WXApi.auth();
                finish();
            }

            StatAgent.loginBtn("微信登录");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tvAKeyLogin.setOnClickListener(v -> {
            // Opens the other login screen with false; this screen stays open underneath.
            SupportActivityUtils.startLoginActivity(false);
            StatAgent.loginBtn("一键登录");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tvAgreement.setOnClickListener(v -> {
            // Opens the web-view route, passing the agreement page and its title as extras.
            ARouterAgent.build("/app/webview_index")
                    .withString("url", "https://agreement.example/agreement-h5/user-agreement.html")
                    .withString("title", "用户协议")
                    .navigation();

            StatAgent.loginBtn("用户协议");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tvPrivacyAgreement.setOnClickListener(v -> {
            ARouterAgent.build("/app/webview_index")
                    .withString("url", "https://agreement.example/agreement-h5/privacy-agreement.html")
                    .withString("title", "隐私政策")
                    .navigation();

            StatAgent.loginBtn("隐私政策");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onLoginSuccess() {
        // The result code is the plain number 200, not RESULT_OK (which is -1), so a caller must
        // compare against 200.
        setResult(200);
        finish();
    }

    @Override
    public void showShumeiDialog() {
        // Shown when the presenter got no uuid for the number. Nothing happens in onReady or
        // onError, so a failed dialog shows no message.
        ShuMeiAgent.showDialog(this, new ShuMeiAgent.ResultListener() {
            @Override
            public void onReady() {

            }

            @Override
            public void onSuccess(String token, boolean isShow) {
                // When isShow is true the countdown starts and the token goes to checkShuMei;
                // otherwise only a failure toast is shown.
                if (isShow) {
                    startTimer();
                    checkShuMei(token);
                } else {
                    ToastUtils.showShort("请求失败");
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Reads the phone from the input field again, so any edit made since the code was requested is
     * what gets sent.
     */
    public void checkShuMei(String token) {
        String deviceId = Utils.getShuMeiAgentDeviceId();
        String phone = cetMobileNumber.getText().toString().trim();

        if (!RegexUtils.isMobileExact(phone)) {
            showMessage("请输入正确手机号码");
            return;
        }
        // If the device id is empty, nothing is sent and no message is shown.
        if (!StringUtils.isEmpty(deviceId)) {
            mPresenter.checkShumei(deviceId, token, phone);
        }
    }


    @Override
    public void startTimer() {
        // Cancels any running countdown first, so a second call restarts from 60 and two listeners
        // never update the button at once.
        CountDownUtils.cancel();
        // Disabled and dimmed to 0.6 so no new code can be requested while the countdown runs.
        ctvGetCode.setEnabled(false);
        ctvGetCode.setAlpha(0.6f);
        CountDownUtils.countDown(60, new CountDownUtils.CountDownListener() {

            @Override
            public void onTick(int millisUntilFinished) {
                if (ctvGetCode != null) {
                    // Shows the remaining count from 60 downward, followed by the retry text.
                    ctvGetCode.setText(millisUntilFinished + "秒后重试");
                }
            }

            @Override
            public void onFinish() {
                if (ctvGetCode != null) {
                    // Restores the retry text, enables the button and returns it to full opacity.
                    ctvGetCode.setText("重新获取");
                    ctvGetCode.setEnabled(true);
                    ctvGetCode.setAlpha(1f);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the shared countdown so its listener no longer updates this screen's button after
        // destroy.
        CountDownUtils.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * Any posted CloseMobileLoginActivityEvent closes this screen.
     */
    @Subscribe
    public void finishEvent(CloseMobileLoginActivityEvent loginEvent) {
        this.finish();
    }
}
