package com.rendator.support.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.support.R;
import com.rendator.support.data.DataCenter;
import com.rendator.support.modules.login.ui.akeylogin.AKeyLoginTmpActivity;
import com.rendator.support.modules.login.ui.mobilelogin.MobileLoginActivity;
import com.rendator.support.thirdparty.arouter.ARouterAgent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * One-key carrier login: a route that needs a login opens it while logged out; without a carrier network (the
 * carrier SDK stand-in) it says so and falls back to phone login, unless it was started from phone login.
 */
@RunWith(RobolectricTestRunner.class)
public class AKeyLoginTest {

    @Test
    public void withoutCarrierNetworkFallsBackToPhoneLogin() throws Exception {
        Backend.pointApp();
        DataCenter.logout();
        // the user allows the phone-state request (a refusal goes the same way)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        ARouterAgent.buildWithLogin("/app/address_index").navigation();
        Activity host = Screens.next();
        assertTrue(host instanceof AKeyLoginTmpActivity);

        Activity next = Screens.next();
        assertTrue(next instanceof MobileLoginActivity);
        assertEquals("运营网络不稳定一键登录暂时不可用", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.isFinishing());
        assertFalse(DataCenter.isLogin());
    }

    @Test
    public void startedFromPhoneLoginAFailureStaysOnPhoneLogin() throws Exception {
        Backend.pointApp();
        DataCenter.logout();
        // the user allows the phone-state request (a refusal goes the same way)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        ARouter.getInstance().build("/support/login/mobile").navigation();
        Activity mobile = Screens.next();
        mobile.findViewById(R.id.tv_supportActivityMobileLogin_aKeyLogin).performClick();
        Activity host = Screens.next();
        assertTrue(host instanceof AKeyLoginTmpActivity);

        assertTrue(Screens.waitFor(host::isFinishing, 3000));
        assertEquals("运营网络不稳定一键登录暂时不可用", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, Screens.next());
        assertFalse(mobile.isFinishing());
    }
}
