/*
 * Receives WeChat payment results, broadcasts each as a PaySuccessEvent on EventBus, then closes.
 * onCreate builds its own IWXAPI with the app id and passes it the launch intent; onNewIntent does
 * the same for an intent delivered to a running instance, so handleIntent calls back onResp.
 */
package com.rendator.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rendator.android.R;
import com.rendator.support.thirdparty.eventbus.event.PaySuccessEvent;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before that intent is handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if(baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            // Error code 0 means success; any other code, including a cancel, posts false. Every
            // response closes the activity, whatever its type.
            if(baseResp.errCode == 0){
                EventBus.getDefault().post(new PaySuccessEvent(true));
            }else{
                EventBus.getDefault().post(new PaySuccessEvent(false));
            }
        }
        finish();
    }

    @Override
    public void onReq(BaseReq req) {

    }
}
