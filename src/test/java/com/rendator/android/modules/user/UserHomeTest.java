/*
 * Opens user homes through RouterManager.userHomeIndex and checks the profile, the treasures tab
 * on the ViewPager's second page, following, and the owner's feed menu for pinning and deleting.
 * Menu buttons are found by walking the view tree for shown ivMenu views. Each menu opens a
 * dialog, read through ShadowDialog after Screens.idle lets it appear. The pin test opens the
 * first menu twice, once to tap pin and then repeatedly to read the label back and close it.
 */
package com.rendator.android.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.support.thirdparty.arouter.RouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A user's home, opened the way the app opens it from a name or avatar. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeTest {

    /**
     * userHomeIndex is called without navigation(), and Screens.next takes the screen it started.
     * The wait is for the exact user name among shown texts.
     */
    private Activity open(String userId, String name) throws Exception {
        RouterManager.INSTANCE.userHomeIndex(userId);
        Activity activity = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).contains(name), 10000));
        return activity;
    }

    @Test
    public void showsTheUsersProfileAndTopics() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity activity = open("u502", "Zhou");
        assertTrue(Screens.texts(activity).contains("Kitchen things, kids' clothes."));
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).stream().anyMatch(t -> t.contains("Rice cooker, 3L")), 10000));
    }

    @Test
    public void treasuresTabCountsThoseOnOfferApart() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity activity = open("u506", "Ma");  // one of its two treasures is given away
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).containsAll(Arrays.asList("共发布了2个", "正在送1个", "Board game")), 10000));
    }

    @Test
    public void treasuresTabHoldsNoPostsAndDrawsVideosAsVideos() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity chen = open("u503", "Chen");  // two treasures and a post
        assertTrue(Screens.waitFor(() -> Screens.texts(chen).contains("90"), 10000));
        assertFalse(Screens.texts(chen).contains("80"));  // the lens is at its top bid in the feed too
        ((ViewPager) chen.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertTrue(Screens.waitFor(() -> Screens.texts(chen).containsAll(Arrays.asList("共发布了2个", "Tripod")), 10000));
        assertTrue(Screens.texts(chen).stream().noneMatch(t -> t.contains("How I pack a camera bag")));
        // The same test then opens u501's home. The video name view may not exist until the tab
        // binds a video row, hence the null check in the wait.
        Activity lin = open("u501", "Lin");
        ((ViewPager) lin.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertTrue(Screens.waitFor(() -> lin.findViewById(R.id.topic_video_name) != null
                && "Bookshelf tour".equals(((TextView) lin.findViewById(R.id.topic_video_name)).getText().toString()), 10000));
    }

    @Test
    public void followButtonFollowsAndUnfollowsOnTheBackend() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity activity = open("u502", "Zhou");
        TextView follow = activity.findViewById(R.id.tvFollow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        assertTrue(Screens.waitFor(() -> follow.getText().toString().equals("已关注"), 10000));
        // Reopening the home makes the followers count of 1 and the label come from the backend,
        // not from the tapped button.
        Activity again = open("u502", "Zhou");
        assertEquals("1", ((TextView) again.findViewById(R.id.tvFollowersCount)).getText().toString());
        TextView followAgain = again.findViewById(R.id.tvFollow);
        assertEquals("已关注", followAgain.getText().toString());
        followAgain.performClick();
        assertTrue(Screens.waitFor(() -> followAgain.getText().toString().equals("关注"), 10000));
    }

    @Test
    public void ownerPinsAFeedFromItsMenu() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity activity = open("u501", "Lin");
        // menuLabel(true) reads the pin label and taps it. The wait then calls menuLabel(false) on
        // each poll, reopening and closing the first menu until it reads the unpin label.
        assertTrue(Screens.waitFor(() -> !menus(activity.getWindow().getDecorView(), new ArrayList<>()).isEmpty(), 10000));
        assertEquals("置顶", menuLabel(activity, true));
        assertTrue(Screens.waitFor(() -> "取消置顶".equals(menuLabel(activity, false)), 10000));
    }

    @Test
    public void ownerDeletesARepostFromItsMenu() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity activity = open("u501", "Lin");
        RecyclerView feed = activity.findViewById(R.id.recyclerView);
        // Five items with the repost at position 2. Scrolling there gives it a view, since
        // findViewByPosition returns null for rows not laid out.
        assertTrue(Screens.waitFor(() -> feed.getAdapter() instanceof AllDynamicAdapter && feed.getAdapter().getItemCount() == 5, 10000));
        feed.scrollToPosition(2);
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).stream().anyMatch(t -> t.contains("Worth a read before a trip.")), 10000));
        View repost = feed.getLayoutManager().findViewByPosition(2);
        // The menu found inside the repost's own row is its menu. The collect entry is hidden
        // there, and delete removes the repost from the feed.
        menus(repost, new ArrayList<>()).get(0).performClick();
        Screens.idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, menu.findViewById(R.id.tvCollect).getVisibility());
        menu.findViewById(R.id.tvDelete).performClick();
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).stream().noneMatch(t -> t.contains("Worth a read before a trip.")), 10000));
    }

    /** Opens the first feed's menu and reads its pin entry; clicks it, or closes the menu. */
    private static String menuLabel(Activity activity, boolean click) {
        // Takes the first shown menu in the whole window in tree order, so with several feeds this
        // is the first one reached depth-first.
        menus(activity.getWindow().getDecorView(), new ArrayList<>()).get(0).performClick();
        // idle runs pending main-thread work so the menu dialog exists before getLatestDialog
        // reads it.
        Screens.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView topping = dialog.findViewById(R.id.tvTopping);
        String label = topping.getText().toString();
        if (click) {
            topping.performClick();
        } else {
            // Closing without a choice leaves the pin state unchanged, so the caller can call
            // again while waiting.
            dialog.dismiss();
        }
        Screens.idle();
        return label;
    }

    /**
     * Depth-first walk that adds each view with id ivMenu that isShown, parents before children,
     * and returns the list it was given. isShown drops menus inside hidden parents.
     */
    private static List<View> menus(View view, List<View> out) {
        if (view.getId() == R.id.ivMenu && view.isShown()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                menus(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
