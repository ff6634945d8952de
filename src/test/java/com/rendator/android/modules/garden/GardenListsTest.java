/*
 * Drives the garden list screens through ARouter paths against the test backend and checks what
 * they show. Each test points the app at the backend and logs in where the screen needs a user. It
 * then opens a route, takes the opened screen from Screens.next and waits up to 10 seconds for
 * seeded text before asserting. Later checks rely on the text that first wait found. The square
 * test also checks ordering by reading the first row before and after pressing new_text.
 */
package com.rendator.android.modules.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lists of gardens: the square (hottest or newest first), a user's followed gardens, a garden's members, my gardens and posts. */
@RunWith(RobolectricTestRunner.class)
public class GardenListsTest {

    @Test
    public void squareListsAllGardensAndOpensOne() throws Exception {
        Backend.pointApp();
        ARouter.getInstance().build("/app/topic_square").navigation();
        Activity square = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(square).contains("Weekend finds"), 10000));
        assertTrue(Screens.texts(square).contains("Home & Kitchen"));
        RecyclerView gardens = square.findViewById(R.id.recycler_view);
        // The first row is Books while the square is in its default order. After new_text the
        // first row must become Weekend finds, so a list whose order did not change would fail
        // here.
        assertTrue(Screens.texts(gardens.getChildAt(0)).contains("Books"));
        square.findViewById(R.id.new_text).performClick();
        // The child count is checked first because the list is reloaded after the click and may
        // briefly have no row 0.
        assertTrue(Screens.waitFor(() -> gardens.getChildCount() > 0 && Screens.texts(gardens.getChildAt(0)).contains("Weekend finds"), 10000));
    }

    @Test
    public void userFollowListShowsTheGardensTheUserFollows() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/follow_theme_user").withString("userId", "u504").navigation();
        Activity follows = Screens.next();
        ((ViewPager) follows.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertTrue(Screens.waitFor(() -> Screens.texts(follows).contains("Books"), 10000));
        // Plants must be absent, so a list showing every garden instead of the user's follows
        // would fail here.
        assertTrue(!Screens.texts(follows).contains("Plants"));
    }

    @Test
    public void membersOfAGardenOpenFromItsPage() throws Exception {
        Backend.pointApp();
        ARouter.getInstance().build("/app/theme_detail").withInt("id", 14).navigation();
        Activity garden = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(garden).contains("Books"), 10000));
        garden.findViewById(R.id.join_container).performClick();
        Activity members = Screens.next();
        assertEquals("ThemeJoinedUserActivity", members.getClass().getSimpleName());
        assertTrue(Screens.waitFor(() -> Screens.texts(members).contains("Wu"), 10000));
        assertTrue(Screens.texts(members).contains("Lin"));
    }

    @Test
    public void myGardensShowMyPostsAndTheGardensIFollow() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/theme_joined").navigation();
        Activity mine = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(mine).stream().anyMatch(t -> t.endsWith("Monstera cutting\nRooted in water, two leaves.")), 10000));
        ((ViewPager) mine.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertTrue(Screens.waitFor(() -> Screens.texts(mine).contains("2人关注 3次参与"), 10000));
    }
}
