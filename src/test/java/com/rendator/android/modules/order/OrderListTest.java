/*
 * Robolectric tests of u501's order list tabs and order detail screens, as both taker and giver.
 * The class also holds click, find, assertTabsSpan and openList, which the other order tests
 * reuse. Each test points the app with Backend.pointApp, logs in, and opens screens through
 * ARouter. Dialogs are reached by fragment tag and started screens through the application shadow.
 * Results arrive as toasts, awaited with Screens.waitFor.
 */
package com.rendator.android.modules.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.modules.order.adapter.OrderDetailAdapter;
import com.rendator.common.basic.util.TimerUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/** Orders of user u501: 90001 unpaid (taker), 90002 done (taker), 90003 unpaid where u501 is the giver. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    /** Clicks the shown view whose text is {@code text} (or the clickable view holding it). */
    public static void click(View root, String text) {
        // find returns the first visible match, so a text shown twice always clicks the earlier
        // one in tree order.
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Climbs from the text to the nearest clickable ancestor. If none is clickable, the
        // topmost View ancestor is clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idles after the click so that dialogs or screens it opens exist before the caller reads
        // them.
        Screens.idle();
    }

    public static View find(View view, String text) {
        // A non-VISIBLE view cuts off its whole subtree, so hidden or gone rows never match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only the whole text matches, so "评价" does not match "去评价".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched depth-first in index order. The first match wins, and null
            // comes back if none matches.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen's tab strip spans its width, so each tab gets its share. */
    static void assertTabsSpan(Activity screen) {
        View strip = screen.findViewById(R.id.mTabContainerView);
        // Compares the strip's width with its parent's. A strip that wraps its tabs would be
        // narrower.
        assertEquals(((View) strip.getParent()).getWidth(), strip.getWidth());
    }

    public static Activity openList(int tab, String shown) throws Exception {
        // tabIndex picks the starting tab. The tests use 0 for all, 1 for unpaid, 2 for waiting
        // and 4 for done, going by what each finds.
        ARouter.getInstance().build("/app/order_list").withInt("tabIndex", tab).navigation();
        Activity list = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(list).contains(shown), 10000));
        return list;
    }

    @Test
    public void unpaidTabListsOnlyUnpaidOrdersAndCancelsOne() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity list = openList(1, "USB-C cables x3");
        assertFalse(Screens.texts(list).contains("Board game"));
        assertTabsSpan(list);
        click(list.getWindow().getDecorView(), "取消订单");
        // The cancel asks for confirmation in an AlertDialog. Its positive button sends the
        // cancel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(Screens.texts(openList(0, "Board game")).contains("已取消"));
        ARouter.getInstance().build("/app/new_user").navigation();
        Activity zone = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(zone).contains("Rice cooker, 3L"), 10000));
        assertTrue(((TextView) zone.findViewById(R.id.userInfo)).getText().toString().startsWith("我有126朵红花"));  // its 6 back
    }

    /**
     * Reviewing done order 90002 from the list opens the next screen for that order. A reopened
     * done tab must no longer offer 评价.
     */
    @Test
    public void aDoneOrderIsReviewedOnceThenTheThankYouOpens() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity list = openList(4, "Board game");
        click(list.getWindow().getDecorView(), "评价");
        View dialog = ((FragmentActivity) list).getSupportFragmentManager().findFragmentByTag("comment").getView();
        // Clicking mRb3 in the comment dialog is enough to send the review, with no separate
        // confirm.
        dialog.findViewById(R.id.mRb3).performClick();
        // A one-slot array lets the polling lambda keep the intent it takes from the application
        // shadow.
        Intent[] next = new Intent[1];
        assertTrue(Screens.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000));
        assertEquals("90002", next[0].getStringExtra("order_id"));
        assertFalse(Screens.texts(openList(4, "Board game")).contains("评价"));
    }

    /**
     * Completed order 90002's detail must show the receiver, the address, its header texts and
     * both review entries. Reviewing from the bottom bar must then clear every 评价 text.
     */
    @Test
    public void receivedOrderDetailShowsWhereItWentAndAsksForAReview() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/order_completion").withString("order_id", "90002").navigation();
        Activity detail = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(detail).contains("收件人：Lin 13800000001"), 10000));
        assertTrue(Screens.texts(detail).contains("Zhejiang Hangzhou Xihu 12 Wensan Rd"));
        assertTrue(Screens.texts(detail).contains("已确认收货，是否还愿意与对方再次交易？"));
        assertTrue(Screens.texts(detail).containsAll(Arrays.asList("去评价", "评价", "删除订单", "已完成", "领取人已确认收货")));  // its header too
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));  // the first pull settles
        click(detail.getWindow().getDecorView(), "评价");  // the bottom bar's
        ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("comment").getView().findViewById(R.id.mRb3).performClick();
        assertTrue(Screens.waitFor(() -> !Screens.texts(detail).contains("评价"), 10000));  // reviewed, and the detail reloaded
        assertTrue(Screens.texts(detail).contains("删除订单"));
    }

    /**
     * Under this Backend.pointApp setup, order 90003 offers 预约上门 to its giver. Booking a pickup
     * needs a time slot, and the slot must then show on the detail.
     */
    @Test
    public void giverBooksACourierPickupOnlyWithATime() throws Exception {
        Backend.pointApp("\"order_status\": 0, \"order_ctime\": 1700021000", "\"order_status\": 1, \"order_ctime\": 1700021000");
        Backend.loginAs("u501");
        Activity detail = giverDetail("预约上门");
        click(detail.getWindow().getDecorView(), "预约上门");
        Activity visit = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(visit).stream().anyMatch(t -> t.startsWith("收件人：Wu")), 10000));
        assertTrue(Screens.texts(visit).contains("寄件人：Lin 13800000001"));
        visit.findViewById(R.id.tv_define).performClick();
        // Confirming with no slot picked must only show the toast and keep the screen.
        assertEquals("请选择上门时间", ShadowToast.getTextOfLatestToast());
        visit.findViewById(R.id.ll_visit_time).performClick();
        Screens.idle();
        // The slot picker is the fragment tagged visit_time. Its slot texts load later, so one is
        // awaited before clicking.
        View times = ((FragmentActivity) visit).getSupportFragmentManager().findFragmentByTag("visit_time").getView();
        assertTrue(Screens.waitFor(() -> find(times, "16:00-18:00") != null, 10000));
        click(times, "16:00-18:00");
        times.findViewById(R.id.tv_confirm).performClick();
        visit.findViewById(R.id.tv_define).performClick();
        assertTrue(Screens.waitFor(visit::isFinishing, 10000));
        // A freshly opened detail must show the booked slot at the end of mWantTimeTv.
        TextView booked = giverDetail("预约上门").findViewById(R.id.mWantTimeTv);
        assertTrue(booked.isShown() && booked.getText().toString().endsWith("16:00-18:00"));
    }

    /**
     * Opens order 90003 of treasure 1003 from the giver's side and waits for the given text before
     * returning the screen.
     */
    private static Activity giverDetail(String shown) throws Exception {
        ARouter.getInstance().build("/app/giver_order_detail").withString("order_id", "90003").withString("topic_id", "1003").navigation();
        Activity detail = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(detail).contains(shown), 10000));
        return detail;
    }

    /**
     * The giver detail of unpaid 90003 must show the sender, the status and its icon, but no taker
     * block. Cancelling with a reason must end in the 申请成功 toast and a finished screen.
     */
    @Test
    public void giverCancelsWithAReason() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity detail = giverDetail("取消订单");
        assertTrue(Screens.texts(detail).containsAll(Arrays.asList("寄件人：Lin  13800000001", "待支付", "等待领取人支付运费")));
        assertTrue(Screens.waitFor(() -> ((ImageView) detail.findViewById(R.id.mReviewIcon)).getDrawable() != null, 10000));  // the status icon
        assertEquals(View.GONE, detail.findViewById(R.id.mLlTaker).getVisibility());  // no taker's address yet
        ViewGroup bar = detail.findViewById(R.id.mBottomView);  // 填写单号 | 取消订单, each half the screen
        // The int arguments widen to the double overload with a delta of 1. So a decor width of
        // 1081 still passes against a child of 540 (1080), which allows for rounding of halves.
        assertEquals(detail.getWindow().getDecorView().getWidth(), 2 * bar.getChildAt(1).getWidth(), 1);
        click(detail.getWindow().getDecorView(), "取消订单");
        // The reason dialog is the fragment tagged cancel_order. Its cancel button leads to one
        // more confirmation dialog.
        View reason = ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("cancel_order").getView();
        ((EditText) reason.findViewById(R.id.cancelReason)).setText("Sold it at the market");
        reason.findViewById(R.id.mTvCancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(detail.isFinishing());
    }

    /**
     * An empty number must be refused with a toast. The padded number must come back unpadded in
     * the logistics URL as exp=SF0001.
     */
    @Test
    public void giverShipsWithAnExpressNumber() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity detail = giverDetail("填写单号");
        click(detail.getWindow().getDecorView(), "填写单号");
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("express");
        View form = dialog.getView();
        form.findViewById(R.id.mTvConfirm).performClick();
        assertEquals("请输入运单号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.mEtExpressNo)).setText(" SF0001 ");
        form.findViewById(R.id.mTvConfirm).performClick();
        assertTrue(Screens.waitFor(() -> "快递单号已提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Activity again = giverDetail("查看物流");
        click(again.getWindow().getDecorView(), "查看物流");
        Intent[] express = new Intent[1];
        assertTrue(Screens.waitFor(() -> (express[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000));
        assertTrue(express[0].getStringExtra("url").contains("exp=SF0001"));
    }

    /**
     * Under this Backend.pointApp setup, order 90001 waits on tab 2. Asking to pick it up in
     * person must swap its 申请自取 action for 改为快递邮寄.
     */
    @Test
    public void aTakerPicksUpAWaitingOrderInPerson() throws Exception {
        Backend.pointApp("\"order_status\": 0, \"order_ctime\": 1700020000", "\"order_status\": 1, \"order_ctime\": 1700020000");
        Backend.loginAs("u501");
        Activity list = openList(2, "USB-C cables x3");
        assertFalse(Screens.texts(list).contains("改为快递邮寄"));
        click(list.getWindow().getDecorView(), "申请自取");
        assertTrue(Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        // Picking up in person asks first, and the message must start with 申请自取后.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("申请自取后"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Its result is ignored; a condition that never holds just lets the 500 limit pass before
        // the list is reopened.
        Screens.waitFor(() -> false, 500);
        assertFalse(Screens.texts(openList(2, "改为快递邮寄")).contains("申请自取"));
    }

    /**
     * Under this Backend.pointApp setup, order 90002 is waiting with a 7200 cancel countdown. A
     * refresh of the detail must replace the adapter's timer and stop the old one, so only one
     * countdown runs.
     */
    @Test
    public void aWaitingOrderRefreshedKeepsOneCancelCountdown() throws Exception {
        Backend.pointApp("\"order_status\": 4, ", "\"order_status\": 1, \"countdownCancel\": 7200, ");
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/order_completion").withString("order_id", "90002").navigation();
        Activity detail = Screens.next();
        OrderDetailAdapter adapter = (OrderDetailAdapter) ((RecyclerView) detail.findViewById(R.id.mRecyclerView)).getAdapter();
        assertTrue(Screens.waitFor(() -> adapter.getCountdownTimer() != null, 10000));
        TimerUtil first = adapter.getCountdownTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));  // the first pull settles
        assertTrue(((SmartRefreshLayout) detail.findViewById(R.id.mRefreshLayout)).autoRefresh());
        // After the pull the adapter must hold a different TimerUtil instance.
        assertTrue(Screens.waitFor(() -> adapter.getCountdownTimer() != first, 10000));
        // The first timer's private mRunning field, read by reflection, must be false once it has
        // been replaced.
        assertFalse(ReflectionHelpers.<Boolean>getField(first, "mRunning"));
    }
}
