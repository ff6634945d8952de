/*
 * Robolectric tests of ordering a treasure, paying for it, and reading the order afterwards, each
 * as u501. Opening /app/confirm_order starts two screens in turn, so the confirm helper and the
 * free-freight test both discard the first Screens.next() result. Results from picker screens are
 * handed back with shadowOf(...).receiveResult. The coupon list test also checks that ARouterAgent
 * keeps the page it came from.
 */
package com.rendator.android.modules.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import java.time.Duration;
import com.rendator.android.R;
import com.rendator.android.modules.payment.PayTypeSelectActivity;
import com.rendator.android.modules.topic.NewTopicDetailActivityTest;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.support.thirdparty.arouter.ARouterAgent;
import com.rendator.support.thirdparty.arouter.RouterManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Confirming an order: the app's confirm route forwards to the pre-order screen, which places the order and asks to pay. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {

    /**
     * The first Screens.next() is the routed screen and the second is the pre-order screen it
     * opens. The title is awaited so that the order button acts on loaded data.
     */
    private Activity confirm(String topicId, String title) throws Exception {
        ARouter.getInstance().build("/app/confirm_order").withString("topic_id", topicId).navigation();
        Screens.next();
        Activity activity = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).contains(title), 10000));
        return activity;
    }

    @Test
    public void placingAnOrderOpensPayment() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        // The detail screen's 我想要 button leads to the pre-order screen. That screen must show the
        // treasure and the default address.
        NewTopicDetailActivityTest.open("1011", "Desk lamp").findViewById(R.id.llIWant).performClick();  // 我想要 checks, places nothing
        Activity activity = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).contains("Desk lamp"), 10000));
        assertTrue(Screens.texts(activity).contains("Zhejiang Hangzhou Xihu 12 Wensan Rd"));
        // The office address picked here is the order's.
        activity.findViewById(R.id.mLlReceiver).performClick();
        Activity addresses = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(addresses).contains("Shanghai Shanghai City Xuhui 88 Caoxi Rd"), 10000));
        OrderListTest.click(addresses.getWindow().getDecorView(), "Shanghai Shanghai City Xuhui 88 Caoxi Rd");
        // The address screen's result code and intent are delivered to the pre-order screen by
        // hand. The click alone does not call its onActivityResult here.
        shadowOf(activity).receiveResult(addresses.getIntent(), shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        activity.findViewById(R.id.tvOrder).performClick();
        Activity pay = Screens.next();
        assertEquals(PayTypeSelectActivity.class, pay.getClass());
        assertTrue(Screens.texts(pay).contains("7.00")); // 12.00 freight less the 5.00 coupon picked by default
        // Placing the order finishes the pre-order screen, so going back from payment skips it.
        assertTrue(activity.isFinishing());
        // Order 90004's completion detail must carry the Shanghai address picked above, not the
        // default one.
        ARouter.getInstance().build("/app/order_completion").withString("order_id", "90004").navigation();
        Activity detail = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(detail).contains("Shanghai Shanghai City Xuhui 88 Caoxi Rd"), 10000));
        assertTrue(Screens.texts(detail).contains("收件人：Lin (office) 13800000001"));  // the receiver and the sender as the giver's detail tells them
        // The giver_address view holds only the giver's city.
        assertEquals("Hangzhou", ((TextView) detail.findViewById(R.id.giver_address)).getText().toString());
    }

    /**
     * Confirms the existing order 90001 and picks the "Free freight" coupon. The pay button must
     * then read 立即下单 and lead to OrderSuccessActivity instead of payment.
     */
    @Test
    public void aPlacedOrderWithAFreeFreightCouponNeedsNoPayment() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/confirm_order").withString("order_id", "90001").navigation();
        Screens.next();
        Activity confirm = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(confirm).contains("Zhejiang Hangzhou Xihu 12 Wensan Rd"), 10000));
        confirm.findViewById(R.id.mLlDiscount).performClick();
        Activity coupons = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(coupons).contains("Free freight"), 10000));
        OrderListTest.click(coupons.getWindow().getDecorView(), "Free freight");
        assertTrue(coupons.isFinishing());
        // The result code is passed as 200 and not read from the coupon screen. Only its result
        // intent comes along.
        shadowOf(confirm).receiveResult(coupons.getIntent(), 200, shadowOf(coupons).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the screen asks for the freight 100 ms later
        TextView pay = confirm.findViewById(R.id.mTvPay);
        assertTrue(Screens.waitFor(() -> "立即下单".equals(pay.getText().toString()), 10000));
        pay.performClick();
        Activity success = Screens.next();
        assertEquals(OrderSuccessActivity.class, success.getClass());
        assertTrue(Screens.waitFor(() -> Screens.texts(success).contains("恭喜你获得"), 10000)); // the freight coupon of the stand-in's reward rule
    }

    /**
     * Treasure 1006 already has an order from u501, so the backend refuses. String.valueOf turns a
     * missing toast into "null" rather than throwing.
     */
    @Test
    public void aSecondOrderForTheSameTreasureIsRefused() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity activity = confirm("1006", "USB-C cables x3");
        activity.findViewById(R.id.tvOrder).performClick();
        assertTrue(Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("already have an order"), 10000));
        // A refused order keeps the confirm screen open.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void myFreightCouponsListTheUsersCoupons() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        // The home page is opened first so that ARouterAgent has a current path to record.
        RouterManager.INSTANCE.userCenterPostcard("u501").navigation();  // from the user's home page
        Screens.next();
        String from = ARouterAgent.getPath();
        // Path code 212 opens the coupon list. The path held before the jump must become the
        // previous path.
        ARouterAgent.navigateByPathCode("?code=212");
        assertEquals(from, ARouterAgent.getPrePath());  // the page it came from stays on record
        Activity coupons = Screens.next();
        assertEquals(CouponListActivity.class, coupons.getClass());
        assertTrue(Screens.waitFor(() -> Screens.texts(coupons).contains("Free freight"), 10000));
        assertTrue(Screens.texts(coupons).contains("5 yuan off freight"));
        assertFalse(Screens.texts(coupons).contains("3 yuan off freight"));  // u502's
    }
}
