/*
 * Robolectric tests of u501's own lists: treasures on offer with their order tabs, giving and
 * applications, a reviewed treasure, and bids. Screens are opened through ARouter and read through
 * Screens.texts. Clicks go through OrderListTest.click and find or this class's clickBelow, which
 * picks one row's action when several rows show the same label. Fragment pages are read by their
 * index in the support FragmentManager.
 */
package com.rendator.android.modules.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.modules.order.list.GiverOrderListFragment;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** User u501's own treasures and bids: three treasures on offer, one running bid of 85 on the lens. */
@RunWith(RobolectricTestRunner.class)
public class MineTopicsTest {

    /**
     * Opens the give screen. "Rice cooker, 3L" must not appear because it is not among u501's
     * treasures.
     */
    @Test
    public void myTreasuresListsWhatIGive() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/mine/give").navigation();
        Activity mine = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(mine).contains("Monstera cutting"), 10000));
        assertTrue(Screens.texts(mine).contains("Bookshelf tour"));
        assertFalse(Screens.texts(mine).contains("Rice cooker, 3L"));
        OrderListTest.assertTabsSpan(mine);
        // Each order tab lists its own orders once shown: 90003 (unpaid) waits to be sent, and shows once even
        // after a pull.
        List<Fragment> pages = ((FragmentActivity) mine).getSupportFragmentManager().getFragments();
        // Stepping the pager through tabs 1 to 3 shows each order page once, so each builds its
        // view and loads its list before the texts are read.
        for (int i = 1; i <= 3; i++) {
            ((ViewPager) mine.findViewById(R.id.viewPager)).setCurrentItem(i);
        }
        assertTrue(Screens.waitFor(() -> Screens.texts(pages.get(1).getView()).contains("Monstera cutting")
                && Screens.texts(pages.get(2).getView()).contains("暂无订单") && Screens.texts(pages.get(3).getView()).contains("暂无订单"), 10000));
        // One text must match the pattern four digits-two-two, a space, then two:two, which is the
        // order's date and minute.
        assertTrue(Screens.texts(pages.get(1).getView()).stream().anyMatch(t -> t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")));  // when it was ordered
        assertTrue(Screens.texts(pages.get(1).getView()).containsAll(Arrays.asList("填写单号", "取消订单")));  // the giver's actions
        ((GiverOrderListFragment) pages.get(1)).refresh();
        // Waits 2000 for the title to show twice after the refresh. waitFor returning false means
        // no duplicate row appeared in that time.
        assertFalse(Screens.waitFor(() -> Collections.frequency(Screens.texts(pages.get(1).getView()), "Monstera cutting") > 1, 2000));
        // 下架: none of the treasures, all on offer.
        OrderListTest.click(pages.get(0).getView(), "下架");
        assertTrue(Screens.waitFor(() -> !Screens.texts(pages.get(0).getView()).contains("Bookshelf tour"), 10000));
    }

    @Test
    public void theExpressNumberShipsTheOrderItWasTypedFor() throws Exception {
        // Under this Backend.pointApp setup both 90003 and 90001 wait on tab 1. That is why the
        // express number must reach the right order.
        Backend.pointApp("\"taker_id\": \"u501\", \"giver_id\": \"u506\", \"order_price\": 6", "\"taker_id\": \"u504\", \"giver_id\": \"u501\", \"order_price\": 6");  // 90001 waits too
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/mine/give").navigation();
        Activity mine = Screens.next();
        ((ViewPager) mine.findViewById(R.id.viewPager)).setCurrentItem(1);
        Fragment unpaid = ((FragmentActivity) mine).getSupportFragmentManager().getFragments().get(1);
        assertTrue(Screens.waitFor(() -> Screens.texts(unpaid.getView()).containsAll(Arrays.asList("Monstera cutting", "USB-C cables x3")), 10000));
        // The express dialog is first opened for Monstera's row and dismissed. The row-picking is
        // then tested on the other order.
        clickBelow(unpaid.getView(), "Monstera cutting", "填写单号");  // 90003's, then left
        DialogFragment express = (DialogFragment) unpaid.getFragmentManager().findFragmentByTag("express");
        express.dismiss();
        Screens.idle();
        clickBelow(unpaid.getView(), "USB-C cables x3", "填写单号");
        ((EditText) express.getView().findViewById(R.id.mEtExpressNo)).setText("SF0002");
        express.getView().findViewById(R.id.mTvConfirm).performClick();
        // Only the USB-C row must leave the unpaid page. Order 90001's giver detail then offers
        // 查看物流.
        assertTrue(Screens.waitFor(() -> !Screens.texts(unpaid.getView()).contains("USB-C cables x3"), 10000));  // its row goes
        ARouter.getInstance().build("/app/giver_order_detail").withString("order_id", "90001").withString("topic_id", "1006").navigation();
        Activity detail = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(detail).contains("查看物流"), 10000));
    }

    /** Clicks the first {@code action} shown below {@code title}: the action of that order. */
    private static void clickBelow(View root, String title, String action) {
        // Screen y of the title; every action below it is measured against this.
        int top = top(OrderListTest.find(root, title));
        View below = null;
        // A touchable counts if it shows the action itself or as a direct child, lies below the
        // title, and is nearer than any earlier match. Example: title at 300 and actions at 200,
        // 420 and 700 give 420.
        for (View view : root.getTouchables()) {
            View shown = OrderListTest.find(view, action);
            if (shown != null && (shown == view || shown.getParent() == view) && top(view) > top && (below == null || top(view) < top(below))) {
                below = view;
            }
        }
        // If no action lies below the title, below is still null here and performClick throws
        // NullPointerException.
        below.performClick();
        Screens.idle();
    }

    private static int top(View view) {
        // getLocationOnScreen fills x then y, so the second slot is the top edge in screen pixels.
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    /**
     * The giving tab opens first with Monstera. The 我申请的 tab must list the application in its 申请中
     * state.
     */
    @Test
    public void myGivingAndMyApplications() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/my_taker_giver").navigation();
        Activity both = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(both).contains("Monstera cutting"), 10000));
        OrderListTest.assertTabsSpan(both);
        OrderListTest.click(both.getWindow().getDecorView(), "我申请的");
        assertTrue(Screens.waitFor(() -> Screens.texts(both).contains("Calculus textbook"), 10000));
        assertTrue(Screens.texts(both).contains("申请中"));
    }

    @Test
    public void aReviewedTreasureCanBeEditedAgain() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        // Status -2 opens treasure 1003's review screen, which shows its category.
        ARouter.getInstance().build("/app/topic_review_index").withString("topic_id", "1003").withInt("topic_status", -2).navigation();
        Activity review = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(review).contains("Monstera cutting"), 10000));
        assertTrue(Screens.texts(review).contains("分类：Plants"));
        OrderListTest.click(review.getWindow().getDecorView(), "重新编辑");
        // A one-slot array lets the lambda store the started intent, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        assertTrue(Screens.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000));
        assertEquals("1003", next[0].getStringExtra("topic_id"));
        // The editor must be started for 1003 with priceType 1. Reading 0 would mean the extra is
        // missing.
        assertEquals(1, next[0].getIntExtra("priceType", 0));
    }

    /**
     * The running tab shows the lens at 85. The 竞拍失败 tab must not list it.
     */
    @Test
    public void bidsAreSplitIntoRunningAndLost() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/order_bid_list").navigation();
        Activity bids = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(bids).contains("50mm lens"), 10000));
        assertTrue(Screens.texts(bids).contains("85"));
        OrderListTest.assertTabsSpan(bids);
        OrderListTest.click(bids.getWindow().getDecorView(), "竞拍失败");
        assertTrue(Screens.waitFor(() -> !Screens.texts(bids).contains("50mm lens"), 10000));
    }
}
