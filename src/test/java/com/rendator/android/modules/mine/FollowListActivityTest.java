/*
 * Opens u501's follow list once for each type and checks that expected names from the backend
 * appear. The type int extra selects the list, and the user id goes as a string extra.
 */
package com.rendator.android.modules.mine;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Follow lists (type 1 following, 2 followers, 0 visitors), opened as the user home opens them. */
@RunWith(RobolectricTestRunner.class)
public class FollowListActivityTest {

    private Activity open(int type) throws Exception {
        // The userId extra names u501 explicitly, even though the logged-in user is the same.
        ARouter.getInstance().build("/app/follow_list").withString("userId", "u501").withInt("type", type).navigation();
        return Screens.next();
    }

    @Test
    public void followingListsWhomIFollow() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity activity = open(1);
        // The first name is waited for; once it shows, the list has loaded and the second name is
        // checked without waiting.
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).contains("Green Shop"), 10000));
        assertTrue(Screens.texts(activity).contains("Chen"));
    }

    @Test
    public void followersListsWhoFollowsMe() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity activity = open(2);
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).contains("Zhou"), 10000));
        // The followers list must also hold this second name once the first has loaded.
        assertTrue(Screens.texts(activity).contains("Wu"));
    }

    @Test
    public void visitorsListsWhoViewedMyHome() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity activity = open(0);
        // Type 0 lists visitors, so a name that views the home is expected.
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).contains("Chen"), 10000));
    }
}
