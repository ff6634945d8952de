/*
 * Gates routing on login. For each route it reads the boolean extra under
 * ARouterHub.EXTRA_CHECK_LOGIN. When that is true and DataCenter reports no login, it stores the
 * card in ARouterHub, opens the login screen and stops the route. Otherwise the card passes on
 * unchanged.
 */
package com.rendator.support.thirdparty.arouter.internal.interceptor;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.rendator.support.data.DataCenter;
import com.rendator.support.thirdparty.arouter.internal.ARouterHub;
import com.rendator.support.utils.SupportActivityUtils;

@Interceptor(priority = 1, name = "login")
public class LoginInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        Bundle bundle = postcard.getExtras();
        // A missing key reads as false, so routes without the flag go straight to onContinue.
        boolean checkLogin = bundle.getBoolean(ARouterHub.EXTRA_CHECK_LOGIN);
        if(checkLogin && !DataCenter.isLogin()){
            // The route is interrupted here, so it stops and login opens instead; the postcard is
            // kept in ARouterHub for later use.
            ARouterHub.setFromPostcard(postcard);
            SupportActivityUtils.startLoginActivity();
            callback.onInterrupt(null);
        }else {
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {

    }

}
