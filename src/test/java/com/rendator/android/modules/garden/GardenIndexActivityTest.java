/*
 * Tests a garden's page, reached by routing /app/theme_detail with a numeric id. open waits for
 * the garden's name and then for the feed. feed finds that feed as the user-visible fragment whose
 * root is a RecyclerView with an adapter. Tests wait for it before clicking because the header is
 * bound again when the first page arrives. The tests cover the header and posts, following and
 * unfollowing with the follower count going from 1 to 2 and back, and turning notices on. They
 * also cover pinning a post as u504, the tab that lists gardens, login on a logged-out follow, the
 * share panel's five platforms, and deleting the only post.
 */
package com.rendator.android.modules.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.support.data.DataCenter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A garden's page (/app/theme_detail): its header and feed, following it, its notices, pinning a post, sharing it. */
@RunWith(RobolectricTestRunner.class)
public class GardenIndexActivityTest {

    /**
     * Both the name and the first page of the feed must be in place before a test touches the
     * page.
     */
    private Activity open(int id, String name) throws Exception {
        ARouter.getInstance().build("/app/theme_detail").withInt("id", id).navigation();
        Activity garden = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(garden).contains(name), 10000));
        assertTrue(feedLoaded(garden));
        return garden;
    }

    /** The visible feed tab binds the header again when its first page comes; a click before that would be drawn over. */
    public static boolean feedLoaded(Activity garden) throws InterruptedException {
        return Screens.waitFor(() -> feed(garden) != null, 10000);
    }

    /**
     * Scans every fragment the activity holds and returns the first visible one whose view is a
     * bound RecyclerView; returns null while none is.
     */
    private static RecyclerView feed(Activity garden) {
        return ((AppCompatActivity) garden).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getUserVisibleHint() && f.getView() instanceof RecyclerView && ((RecyclerView) f.getView()).getAdapter() != null)
                .map(f -> (RecyclerView) f.getView()).findFirst().orElse(null);
    }

    @Test
    public void gardenShowsItsHeaderAndItsTreasures() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity garden = open(13, "Plants");
        // Garden 13's header shows one follower and its shop's name.
        assertTrue(Screens.texts(garden).contains("1个关注"));
        assertTrue(Screens.texts(garden).contains("Green Shop"));
        // A post's title and text come as one string joined by a newline, so the match uses
        // endsWith on that string.
        assertTrue(Screens.waitFor(() -> Screens.texts(garden).stream().anyMatch(t -> t.endsWith("Monstera cutting\nRooted in water, two leaves.")), 10000));
    }

    @Test
    public void followingTheGardenSwitchingItsNoticesOnAndUnfollowing() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity garden = open(11, "Home & Kitchen");
        TextView button = garden.findViewById(R.id.attention_btn);
        assertEquals("关注", button.getText().toString());
        garden.findViewById(R.id.attention_container).performClick();
        // Following is asynchronous: the label changes when the request returns, and only then is
        // the toast read.
        assertTrue(Screens.waitFor(() -> "已关注".equals(button.getText().toString()), 10000));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

        garden.findViewById(R.id.action_icon1).performClick();
        // action_icon1 switches the garden's notices on, which the toast confirms.
        assertTrue(Screens.waitFor(() -> "通知已开启..".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // Reopening reads the state from the backend again: the follow is kept and the count rises
        // from 1 to 2.
        Activity again = open(11, "Home & Kitchen");
        assertEquals("已关注", ((TextView) again.findViewById(R.id.attention_btn)).getText().toString());
        assertTrue(Screens.texts(again).contains("2个关注"));

        again.findViewById(R.id.attention_container).performClick();
        TextView againButton = again.findViewById(R.id.attention_btn);
        assertTrue(Screens.waitFor(() -> "关注".equals(againButton.getText().toString()), 10000));
        // A fresh open after unfollowing shows one follower again.
        assertTrue(Screens.texts(open(11, "Home & Kitchen")).contains("1个关注"));
    }

    @Test
    public void gardenerPinsAPostToTheTopAndTheOtherTabListsGardensOfItsKind() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u504");
        Activity garden = open(14, "Books");
        RecyclerView feed = feed(garden);
        View row = null;
        // Only rows on screen are searched, and the last one whose texts end with the textbook
        // post is kept.
        for (int i = 0; i < feed.getChildCount(); i++) {
            row = Screens.texts(feed.getChildAt(i)).stream().anyMatch(t -> t.endsWith("Calculus textbook\nSome notes in pencil.")) ? feed.getChildAt(i) : row;
        }
        row.findViewById(R.id.optionIv).performClick();
        // The option menu is a popup window, reached as the application shadow's latest popup.
        TextView pin = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pin_text);
        assertEquals("置顶帖子", pin.getText().toString());
        pin.performClick();
        assertTrue(Screens.waitFor(() -> "已经置顶".equals(ShadowToast.getTextOfLatestToast()), 10000));

        Activity again = open(14, "Books");
        // On reopening, the pinned post must be in the feed's first row.
        assertTrue(Screens.texts(feed(again).getChildAt(0)).stream().anyMatch(t -> t.endsWith("Calculus textbook\nSome notes in pencil.")));
        ((ViewPager) again.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertTrue(Screens.waitFor(() -> Screens.texts(again).contains("Plants"), 10000));
    }

    @Test
    public void followingWhenLoggedOutOpensLogin() throws Exception {
        Backend.pointApp();
        // Logging out makes the follow control send the user to login instead.
        DataCenter.logout();
        Activity garden = open(11, "Home & Kitchen");
        garden.findViewById(R.id.attention_container).performClick();
        Activity login = Screens.next();
        assertNotNull(login);
        assertTrue(login.getClass().getName().contains("login"));
    }

    @Test
    public void shareOpensTheSharePanel() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity garden = open(11, "Home & Kitchen");
        View share = garden.findViewById(R.id.actionBtn);
        share.performClick();
        RecyclerView platforms = Screens.dialog(garden, "share").findViewById(R.id.rvPlatform);
        // The share panel binds five platforms, and the fifth, at index 4, is the poster one,
        // which opens PosterShareActivity.
        assertTrue(Screens.waitFor(() -> platforms.getChildCount() == 5, 10000));
        assertEquals("生成海报", ((TextView) platforms.getChildAt(4).findViewById(R.id.tvTitle)).getText().toString());
        platforms.getChildAt(4).performClick();
        assertEquals(com.rendator.android.modules.support.PosterShareActivity.class, Screens.next().getClass());
    }

    @Test
    public void gardenerDeletesTheOnlyPostAndTheEndOfListRowGoesWithIt() throws Exception {
        // The two arguments cut the post's hashtagIds from [13, 15] to [13], leaving garden 15
        // with a single post.
        Backend.pointApp("\"hashtagIds\": [13, 15]", "\"hashtagIds\": [13]");  // the garden keeps one post
        Backend.loginAs("u501");
        Activity garden = open(15, "Weekend finds");
        RecyclerView feed = feed(garden);
        assertEquals(2, feed.getAdapter().getItemCount());  // Novel bundle, then the end of the list
        // The only post's option menu offers delete.
        feed.getChildAt(0).findViewById(R.id.optionIv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_text).performClick();
        assertTrue(Screens.waitFor(() -> "已经删除".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the toast, idling lets the adapter drop both the post and the end-of-list row, so
        // no children remain.
        Screens.idle();
        assertEquals(0, feed.getChildCount());
    }
}
