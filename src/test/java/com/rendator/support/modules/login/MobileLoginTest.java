/*
 * Walks phone-and-SMS login from the login chooser to the mobile screen. A shared setup helper
 * logs out, enters a phone number, taps get-code and waits for the code-sent toast; each test then
 * types a different code. The right code must close the mobile screen with result 200 and store
 * user u501 with that phone, still readable after a restart. A wrong code must leave the screen
 * open and nothing stored, in memory or on disk.
 */
package com.rendator.support.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.support.R;
import com.rendator.support.data.DataCenter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Phone + SMS login: /support/login → /support/login/mobile → captcha check, SMS code, login. */
@RunWith(RobolectricTestRunner.class)
public class MobileLoginTest {

    /**
     * Looks only at the most recent toast. With no toast, String.valueOf turns null into the text
     * "null", so the check reads false instead of throwing.
     */
    private static boolean toast(String text) {
        return text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    private Activity mobileLoginWithCodeSent(String phone) throws Exception {
        Backend.pointApp();
        // Logging out first makes every test start logged out, whatever an earlier test left
        // behind.
        DataCenter.logout();
        ARouter.getInstance().build("/support/login").navigation();
        Activity login = Screens.next();
        login.findViewById(R.id.ctv_mobile_login).performClick();
        Activity mobile = Screens.next();
        ((EditText) mobile.findViewById(R.id.cet_mobile_number)).setText(phone);
        mobile.findViewById(R.id.ctv_get_code).performClick();
        // Polls up to 10 s because sending the code is asynchronous; the toast is the only signal
        // it finished.
        assertTrue(Screens.waitFor(() -> toast("验证码发送成功"), 10000));
        return mobile;
    }

    @Test
    public void smsCodeLogsInAndTheSessionOutlivesARestart() throws Exception {
        Activity mobile = mobileLoginWithCodeSent("13800000001");
        // After a code is sent, the get-code button is expected to stay disabled.
        assertFalse(mobile.findViewById(R.id.ctv_get_code).isEnabled());

        ((EditText) mobile.findViewById(R.id.cet_code)).setText("246810");
        mobile.findViewById(R.id.tv_login).performClick();

        // The screen finishes only after the login request answers, hence the wait before checking
        // the result and stored user.
        assertTrue(Screens.waitFor(mobile::isFinishing, 10000));
        assertEquals(200, shadowOf(mobile).getResultCode());
        assertTrue(DataCenter.isLogin());
        assertEquals("u501", DataCenter.getUserId());
        assertEquals("13800000001", DataCenter.getPhone());
        assertTrue(Session.loggedInAfterRestart());
    }

    @Test
    public void wrongCodeShowsTheBackendsErrorAndStaysLoggedOut() throws Exception {
        Activity mobile = mobileLoginWithCodeSent("13800000002");

        ((EditText) mobile.findViewById(R.id.cet_code)).setText("000000");
        mobile.findViewById(R.id.tv_login).performClick();

        assertTrue(Screens.waitFor(() -> toast("wrong verification code"), 10000));
        assertFalse(mobile.isFinishing());
        assertFalse(DataCenter.isLogin());
        // Also checks the stored session, so a login written to disk but not to memory would still
        // fail.
        assertFalse(Session.loggedInAfterRestart());
    }
}
