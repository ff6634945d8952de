package com.rendator.android.modules.garden;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recommended users (/app/recommend_users): the list continues the recommendations the feed card began. */
@RunWith(RobolectricTestRunner.class)
public class RecommendUserListActivityTest {

    @Test
    public void listShowsRecommendedUsers() throws Exception {
        Backend.pointApp();
        Backend.loginAs("501");
        ARouter.getInstance().build("/app/recommend_users").navigation();
        Activity users = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(users).contains("Wu"), 10000));
    }
}
