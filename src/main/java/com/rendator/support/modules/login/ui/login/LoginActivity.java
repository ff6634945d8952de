/*
 * Runs the login screen. It builds its injection component with itself as the view, then wires
 * taps for back, the user agreement page, app login through WXApi, and mobile login started for a
 * result. The agreement checkbox enables or dims both login entries together. A hidden tap counter
 * on the debug text opens a passcode dialog that stores debug_mode through SPUtils. The screen
 * finishes when mobile login returns LOGIN_SUCCESS, and also right after app authorization starts.
 */
package com.rendator.support.modules.login.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.rendator.common.base.mvp.MvpBaseActivity;
import com.rendator.common.utils.SPUtils;
import com.rendator.support.R;
import com.rendator.support.constants.map.ARouterPathMap;
import com.rendator.support.modules.login.di.DaggerLoginComponent;
import com.rendator.support.thirdparty.arouter.ARouterAgent;
import com.rendator.support.thirdparty.tencent.WXApi;

@Route(path = ARouterPathMap.SUPPORT_LOGIN)
public class LoginActivity extends MvpBaseActivity<LoginPresenter> implements LoginContract.View {

    /**
     * initView fills these views and initListener dereferences them, so they must be found before
     * listeners are attached.
     */
    TextView ctvWxLogin;
    TextView ctvMobileLogin;
    TextView ctvDebug;

    /**
     * 调试入口点击次数，连续点击 6 次弹出口令输入框
     */
    private int count = 0;

    private class Hub {
        /**
         * Serves as the request code when mobile login is started and as the result code checked
         * on return.
         */
        public static final int LOGIN_SUCCESS = 200;
    }

    @Override
    public void setupActivityComponent() {
        // The activity is both the view given to the builder and the injection target, so the
        // injected presenter receives this screen as its view.
        DaggerLoginComponent.builder()
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.support_activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ctvWxLogin = (TextView) findViewById(R.id.ctv_wx_login);
        ctvMobileLogin = (TextView) findViewById(R.id.ctv_mobile_login);
        ctvDebug = (TextView) findViewById(R.id.debug_tv);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.civ_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.ctv_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ARouterAgent.build("/app/webview_index")
                        .withString("url", "https://app.example/agreement-h5/user-agreement.html")
                        .withString("title", "用户协议")
                        .navigation();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ctvWxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // If the app is not installed, only a message is shown and the screen stays open.
                // Otherwise authorization starts and this screen finishes at once, without waiting
                // for the outcome.
                if(!WXApi.isInstall()){
                    showMessage("请安装微信");
                }else {
                    WXApi.auth();
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Starts mobile login for a result, so onActivityResult can close this screen once mobile
        // login reports success.
        ctvMobileLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //下一步  跳转到手机号登录
                ARouterAgent.build("/support/login/mobile")
                        .navigation(LoginActivity.this, Hub.LOGIN_SUCCESS);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ((CheckBox) findViewById(R.id.check_agree)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Alpha, text colour and enabled state change together on each toggle. Until the
                // first change, both entries keep whatever state the layout gives them.
                if(isChecked){
                    ctvWxLogin.setAlpha(1F);
                    ctvMobileLogin.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.colorPrimary));
                }else{
                    ctvWxLogin.setAlpha(0.5F);
                    ctvMobileLogin.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.charcoal));
                }
                ctvWxLogin.setEnabled(isChecked);
                ctvMobileLogin.setEnabled(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        // The tap counter is attached only when debug_mode is not yet stored as true.
        if(!SPUtils.getInstance().getBoolean("debug_mode", false)){
            ctvDebug.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    count++;
                    // On the sixth tap the text is made non-clickable, so further taps do not open
                    // another dialog on this screen instance.
                    if(count >= 6){
                        ctvDebug.setClickable(false);
                        showDebugDialog();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

    }

    /**
     * Mobile login answers LOGIN_SUCCESS once the user is logged in; this screen closes then, and
     * stays for another way to log in otherwise.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Hub.LOGIN_SUCCESS && resultCode == Hub.LOGIN_SUCCESS) {
            finish();
        }
    }

    /**
     * Builds the passcode dialog from debug_pop_view. A wrong code shows a toast and keeps the
     * dialog open, while cancel only dismisses it. Either way the debug text stays unclickable on
     * this screen.
     */
    private void showDebugDialog(){
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.debug_pop_view, null);
        alertDialog.setView(view);
        EditText et = (EditText) view.findViewById(R.id.inputEv);
        Button cancelBtn = (Button)view.findViewById(R.id.cancelBtn);
        Button confirmBtn = (Button)view.findViewById(R.id.confirmBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                alertDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // debug_mode is read only while listeners are being set up, so the tap counter is
                // skipped the next time this screen runs initListener, not on the current one.
                if("DEBUG_PASSCODE_PLACEHOLDER".equals(et.getText().toString())){
                    Toast.makeText(LoginActivity.this, "已开启Debug模式", Toast.LENGTH_SHORT).show();
                    SPUtils.getInstance().put("debug_mode", true);
                    alertDialog.dismiss();
                }else{
                    Toast.makeText(LoginActivity.this, "口令不正确哦", Toast.LENGTH_SHORT).show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        alertDialog.show();

    }
}
