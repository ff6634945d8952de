/*
 * Checks that logging out from settings clears both the in-memory login and the stored session
 * that a restart reads back. A recursive helper finds the row to click by its label, returning the
 * RecyclerView child rather than the TextView inside it. The test logs in, opens settings through
 * ARouter, clicks the row and advances the main looper. It then expects settings to finish with
 * result 200 and both login checks to read false.
 */
package com.rendator.support.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.support.data.DataCenter;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Logging out from the settings screen, and staying logged out on the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")  // every settings row on screen, the logout row last
public class LogoutTest {

    /** The list row (RecyclerView child) that shows the text. */
    private static View row(View view, String text) {
        // contentEquals compares the String with any CharSequence, so styled or Spannable text
        // still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View v = view;
            // Precondition: the matching text must sit inside a RecyclerView row, since the climb
            // stops only at a RecyclerView parent.
            while (!(v.getParent() instanceof RecyclerView)) {
                v = (View) v.getParent();
            }
            return v;
        }
        // Depth-first over children in layout order, so the first matching row wins and any later
        // duplicate is ignored.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void logoutFromSettingsLastsAcrossARestart() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        // Confirms the session was stored before logout; without this the final check could pass
        // with nothing to clear.
        assertTrue(Session.loggedInAfterRestart());

        ARouter.getInstance().build("/app/setting").navigation();
        Activity setting = Screens.next();
        View logout = row(setting.getWindow().getDecorView(), "退出登录");
        assertNotNull(logout);
        logout.performClick();
        // Advances the main looper's clock by 500 ms so delayed work posted by the click gets to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(Screens.waitFor(setting::isFinishing, 3000));
        assertEquals(200, shadowOf(setting).getResultCode());
        assertFalse(DataCenter.isLogin());
        // Reads the stored session through a fresh user center, so this fails if logout cleared
        // only memory.
        assertFalse(Session.loggedInAfterRestart());
    }
}
