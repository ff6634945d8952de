/*
 * Exercises both ends of WeChat login. First, the login screen's WeChat button with no WeChat app
 * installed. Second, WXEntryActivity handling an authorization response built by hand. A
 * successful response carries an auth code the entry screen is expected to send on; the test waits
 * for the entry to finish, then checks the toast and that no login was stored. A cancelled
 * response must close the entry at once and leave the user logged out.
 */
package com.rendator.support.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.android.wxapi.WXEntryActivity;
import com.rendator.support.R;
import com.rendator.support.data.DataCenter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat login: without WeChat the login screen says so; WeChat's authorization answer reaches WXEntryActivity,
 * which sends the code to /ba037/v2/users/login (the stand-in has no WeChat sign-in service and refuses it).
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void authCodeGoesToTheBackendAndItsAnswerIsShown() throws Exception {
        Backend.pointApp();
        DataCenter.logout();
        ARouter.getInstance().build("/support/login").navigation();
        Activity login = Screens.next();
        login.findViewById(R.id.ctv_wx_login).performClick();
        // Robolectric's package manager has no WeChat app installed, so the button is expected
        // only to toast while the login screen stays open.
        assertEquals("请安装微信", toast());
        assertFalse(login.isFinishing());

        // setup() runs create, start and resume; onResp is then called directly with the response.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-auth-code";
        entry.onResp(resp);

        // The entry finishes only after the backend answers, so this waits up to 10 s, unlike the
        // cancel case.
        assertTrue(Screens.waitFor(entry::isFinishing, 10000));
        assertEquals("this sign-in service is not available", toast());
        assertFalse(DataCenter.isLogin());
    }

    @Test
    public void cancelledAuthorizationClosesWithoutALogin() throws Exception {
        Backend.pointApp();
        DataCenter.logout();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);

        // Checked without waiting: a cancel is expected to finish the entry synchronously inside
        // onResp.
        assertTrue(entry.isFinishing());
        assertEquals("取消授权", toast());
        assertFalse(DataCenter.isLogin());
    }
}
