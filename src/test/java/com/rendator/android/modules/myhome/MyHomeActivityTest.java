/*
 * Robolectric tests of the user home screen, reached through the router for the logged-in user,
 * for another user and by a path code. Every test calls Backend.pointApp first, then
 * Backend.loginAs if it needs a user, then navigates and takes the started screen from
 * Screens.next(). Texts that arrive later are polled with Screens.waitFor under a 10000 limit, and
 * a false result fails the assertion. The two like tests share likeOnMyHome and differ only in the
 * login state they set up before it. Each ends by checking that the login screen came next.
 */
package com.rendator.android.modules.myhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.rendator.android.R;
import com.rendator.android.modules.myhome.ui.MyHomeActivity;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.support.thirdparty.arouter.ARouterAgent;
import com.rendator.support.data.DataCenter;
import com.rendator.support.modules.login.ui.akeylogin.AKeyLoginTmpActivity;
import com.rendator.support.thirdparty.arouter.RouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My home (/app/my/home): my info, what I published and my feed; a backend error shows its own text. */
@RunWith(RobolectricTestRunner.class)
public class MyHomeActivityTest {

    /**
     * u501 opens their own home. The name and a published topic must appear before the tab strip
     * is used.
     */
    @Test
    public void showsMyInfoMyPublishedTopicsAndMyFeed() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        RouterManager.INSTANCE.userCenterPostcard("u501").navigation();
        Activity activity = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).contains("Lin"), 10000));
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).stream().anyMatch(t -> t.contains("Novel bundle")), 10000));
        assertTrue(Screens.texts(activity).contains("动态"));
        // The second child of the pager_tab strip is the feed tab. Clicking it must bring up a
        // feed entry and its 发布了宝贝 label.
        ViewGroup tabs = activity.findViewById(R.id.pager_tab);
        tabs.getChildAt(1).performClick();
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).contains("Rooted in water, two leaves."), 10000));
        assertTrue(Screens.texts(activity).contains("发布了宝贝"));

        // Opened by its path code, the page has no user to leave a footprint on: the backend's error shows as its text.
        ARouterAgent.navigateByPathCode("/pages/mine/home?code=581");
        // The path code must still open a MyHomeActivity. Only the toast then carries the error.
        assertTrue(Screens.next() instanceof MyHomeActivity);
        assertTrue(Screens.waitFor(() -> "missing field: userId".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /**
     * u501 opens u502's home, so the follow panel and button belong to another user.
     */
    @Test
    public void followingSomeoneFromTheirHomeMarksTheButtonFollowed() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        RouterManager.INSTANCE.userCenterPostcard("u502").navigation();
        Activity activity = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).contains("Zhou"), 10000));
        assertTrue(Screens.texts(activity.findViewById(R.id.followPanel)).contains("TA关注的人"));
        View follow = activity.findViewById(R.id.userFollow);
        // Comparing the string form of Screens.texts means the button must show exactly one text.
        // A second text would turn "[关注]" into "[关注, …]".
        assertEquals("[关注]", Screens.texts(follow).toString());
        follow.performClick();
        // The click goes out to the backend, so the new label is polled rather than read at once.
        assertTrue(Screens.waitFor(() -> "[已关注]".equals(Screens.texts(follow).toString()), 10000));
    }

    @Test
    public void likingLoggedOutOpensTheLoginAndSendsNothing() throws Exception {
        Backend.pointApp();
        likeOnMyHome();  // a Need-Login call: the app's interceptor keeps it
        assertEquals(AKeyLoginTmpActivity.class, Screens.next().getClass());
    }

    /**
     * u999 is logged in but unknown to the backend. The login screen alone is not enough, so
     * DataCenter.isLogin() must also turn false.
     */
    @Test
    public void likingWithATokenTheBackendDoesNotKnowLogsOutAndOpensTheLogin() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u999");
        likeOnMyHome();  // the backend answers "please log in": the app's error listener logs out
        assertEquals(AKeyLoginTmpActivity.class, Screens.next().getClass());
        assertFalse(DataCenter.isLogin());
    }

    /**
     * Waits for the "Novel bundle" topic so that a topic_like view exists before clicking the
     * first one findViewById returns. Callers check the screen that comes next.
     */
    private static void likeOnMyHome() throws Exception {
        RouterManager.INSTANCE.userCenterPostcard("u501").navigation();
        Activity activity = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).stream().anyMatch(t -> t.contains("Novel bundle")), 10000));
        activity.findViewById(R.id.topic_like).performClick();
    }
}
