/*
 * Robolectric tests that drive the payment screens through ARouter paths and check where each
 * outcome leads. openPay logs in as u501 and routes to the pay-select screen for order 90001.
 * weChatPaid then gives the WeChat entry activity's onResp a zero error code, as the SDK would
 * after a finished payment. Both WeChat tests first set the backend's billing answer to paid. They
 * then wait until the pay screen holds an order number before sending that answer, so the callback
 * meets a payment already under way. The Alipay test keeps the default backend and expects no new
 * screen.
 */
package com.rendator.android.modules.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.modules.groupbuy.GroupBuyStatusActivity;
import com.rendator.android.modules.order.OrderSuccessActivity;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Paying for order 90001 (unpaid, 12.00 freight). The billing stand-ins answer unpaid; only here is a payment set paid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Sent as the group's address; the group test finds it again on the order completion screen,
     * which ties the order to this pick.
     */
    private static final String OFFICE = "Shanghai Shanghai City Xuhui 88 Caoxi Rd";

    private Activity openPay() throws Exception {
        Backend.loginAs("u501");
        // The fee extra is in cents, so 1200 is shown as 12.00. order_ctime is the current Unix
        // time in seconds, cast to int.
        ARouter.getInstance().build("/app/pay_select").withString("order_id", "90001").withString("topic_id", "1006")
                .withInt("fee", 1200).withInt("order_ctime", (int) (System.currentTimeMillis() / 1000)).navigation();
        // Screens.next returns the activity the navigation started. The price check confirms the
        // extras reached the screen before any test taps.
        Activity pay = Screens.next();
        assertTrue(Screens.texts(pay).contains("12.00"));
        return pay;
    }

    /** The test alone sets paid: the stand-in runs on a copy of the seed data with billing "paid". */
    private static void pointAppPaid() throws Exception {
        Backend.pointApp("\"billing\": \"unpaid\"", "\"billing\": \"paid\"");
    }

    /** Answers for WeChat as it answers a finished payment. */
    private static void weChatPaid() {
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        wx.onResp(resp);
    }

    @Test
    public void weChatPaymentThatSucceedsShowsOrderSuccess() throws Exception {
        // Called before login and navigation, so the screens opened below meet the paid answer
        // from their first request.
        pointAppPaid();
        PayTypeSelectActivity pay = (PayTypeSelectActivity) openPay();
        ((RadioButton) pay.findViewById(R.id.mRbWx)).setChecked(true);
        pay.findViewById(R.id.mTvPay).performClick();
        // A non-empty out-trade number shows the pay request has come back. Only then is the
        // WeChat answer sent, waiting up to 10 s.
        assertTrue(Screens.waitFor(() -> !pay.getOutTradeNo().isEmpty(), 10000));
        weChatPaid();
        Activity success = Screens.next();
        assertEquals(OrderSuccessActivity.class, success.getClass());
        assertTrue(Screens.texts(success).contains("支付成功"));
        // Once the success page opens, the pay screen must be finishing.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void startingAPaidGroupPaysByWeChatThenShowsTheGroup() throws Exception {
        pointAppPaid();
        Backend.loginAs("u501");
        // force_money is in cents: 150 is shown as 1.5.
        ARouter.getInstance().build("/app/group_pay").withString("topicId", "1001").withString("address", OFFICE)
                .withString("tel", "13800000001").withString("name", "Lin (office)").withInt("force_money", 150).navigation();
        Activity pay = Screens.next();
        assertTrue(Screens.texts(pay).contains("1.5"));
        ((RadioButton) pay.findViewById(R.id.mRbWx)).setChecked(true);
        pay.findViewById(R.id.mTvPay).performClick();
        // GroupPayActivity keeps its WeChat order number in a private field, so it is read by
        // reflection. The same value is later expected as the status page's order_id.
        Field orderNo = GroupPayActivity.class.getDeclaredField("wxOrderNo");
        orderNo.setAccessible(true);
        // Polls the field through get, for up to 10 s, until it holds something other than an
        // empty string.
        assertTrue(Screens.waitFor(() -> !"".equals(get(orderNo, pay)), 10000));
        weChatPaid();
        Activity status = Screens.next();
        assertEquals(GroupBuyStatusActivity.class, status.getClass());
        assertEquals(get(orderNo, pay), status.getIntent().getStringExtra("order_id"));
        // Opens the completion page for that order number, to check that the order keeps the
        // address given when the group was started.
        ARouter.getInstance().build("/app/order_completion").withString("order_id", (String) get(orderNo, pay)).navigation();
        Activity detail = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(detail).contains(OFFICE), 10000));  // the address picked for the group
    }

    /**
     * Field.get throws the checked IllegalAccessException, which a BooleanSupplier lambda cannot
     * throw. It is rethrown as an AssertionError, so the test fails.
     */
    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void alipayLeftUnpaidStaysOnThePayScreen() throws Exception {
        // Default backend, so billing stays unpaid.
        Backend.pointApp();
        Activity pay = openPay();
        // No radio button is checked here, unlike in the WeChat tests.
        pay.findViewById(R.id.mTvPay).performClick();
        // A null from next means the tap started no screen.
        assertNull(Screens.next());
        assertFalse(pay.isFinishing());
    }
}
