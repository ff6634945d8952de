/*
 * Opens the recommended users list for u501 and checks its rows, their treasure strip and a pull
 * to refresh. The adapter is read directly so the test can compare users by id and count them
 * before and after the refresh.
 */
package com.rendator.android.modules.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.modules.garden.adapter.feed.adapter.RecommendUserAdapter2;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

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
        RecommendUserAdapter2 adapter = (RecommendUserAdapter2) list.getAdapter();
        // The logged-in user must not be recommended to themselves.
        assertTrue(adapter.getUsers().stream().noneMatch(u -> u.getUserId().equals("u501")));
        // The strip's id is taken from the com.rendator.xiangkan R class, not from the app's own
        // R.
        RecyclerView strip = list.getChildAt(0).findViewById(com.rendator.xiangkan.R.id.recycler_view);
        assertEquals(strip.getAdapter().getItemCount(), strip.getChildCount());  // the user's treasures and 更多 side by side
        View more = strip.getChildAt(strip.getChildCount() - 1);
        assertEquals(Arrays.asList("更多"), Screens.texts(more));  // a tile of its own width with its word
        assertTrue(more.getWidth() < strip.getWidth() / 2);

        // The count before the pull is kept so the refreshed list can be compared to it.
        int shown = adapter.getUsers().size();
        SmartRefreshLayout pull = users.findViewById(R.id.refreshLayout);
        // autoRefresh reports whether it started a refresh. The state is then waited on because
        // the answer arrives asynchronously.
        assertTrue(pull.autoRefresh());
        Screens.idle();  // the pull starts
        assertTrue(Screens.waitFor(() -> pull.getState() != RefreshState.Refreshing, 10000));  // its answer closed it, at rest or closing
        assertEquals(shown, adapter.getUsers().size());  // a pull replaces the list
    }
}
