package com.rendator.android.modules.garden;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.modules.garden.adapter.feed.adapter.RecommendUserAdapter2;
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
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/recommend_users").navigation();
        Activity users = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(users).contains("Ma"), 10000));
        assertTrue(Screens.texts(users).contains("USB-C cables x3"));
        assertFalse(Screens.texts(users).contains("暂无发布"));
        RecyclerView list = users.findViewById(R.id.recyclerView);
        assertTrue(((RecommendUserAdapter2) list.getAdapter()).getUsers().stream().noneMatch(u -> u.getUserId().equals("u501")));
    }
}
