/*
 * Follows group buys through their whole life against the seeded backend, switching users with
 * Backend.loginAs to play the starter, a helping friend and a latecomer. The first test starts
 * group 90004 for the rice cooker and watches its 24-hour clock. It then lets u504 help once and
 * has u502 refused, and finally checks the expired group 90001 from both sides. The second test
 * cancels 90001 from the order list instead. It checks that both users see it cancelled and that
 * only the starter's flowers return. Flower balances are read from the header text of the new-user
 * zone.
 */
package com.rendator.android.modules.groupbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.modules.order.OrderListTest;
import com.rendator.android.modules.support.PosterShareActivity;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Group buying the rice cooker (topic 1001, 20 flowers, no money on top): browse, open it, order to the default address. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {

    @Test
    public void joinAGroupBuyFromTheList() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/group_buy").navigation();
        Activity list = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("Rice cooker, 3L"), 10000));
        // 2人团 marks a group of two, which is why one helper completes it later in the test.
        assertTrue(Screens.texts(list).contains("2人团"));
        OrderListTest.click(list.getWindow().getDecorView(), "去拼团");
        Activity detail = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(detail).contains("2人团 | 20花"), 10000));
        detail.findViewById(R.id.confirm_btn).performClick();
        Activity order = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(order).contains("Zhejiang Hangzhou Xihu 12 Wensan Rd"), 10000));
        // Confirming the order raises an alert, and its positive button places the order.
        order.findViewById(R.id.confirm_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity status = Screens.next();
        assertEquals(GroupBuyStatusActivity.class, status.getClass());
        // 90004 is the order id given to this new group, and the shared screens below open the
        // group by that id.
        assertEquals("90004", status.getIntent().getStringExtra("order_id"));
        assertTrue(Screens.waitFor(() -> Screens.texts(status).contains("还差 1 人成团"), 10000));
        TextView hours = status.findViewById(R.id.time_text1), seconds = status.findViewById(R.id.time_text3);
        // With 24 hours to run, the hours field reads 23 as soon as the countdown has passed its
        // first second.
        assertTrue(Screens.waitFor(() -> "23".equals(hours.getText().toString()), 5000));  // of its 24 hours
        // The seconds text is captured once so the next wait can tell that it changed.
        String second = seconds.getText().toString();
        assertTrue(Screens.waitFor(() -> !second.equals(seconds.getText().toString()), 5000));  // and counting down
        status.findViewById(R.id.action_btn1).performClick();  // 生成海报: the poster opens and its wait closes
        assertEquals(PosterShareActivity.class, Screens.next().getClass());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Backend.loginAs("u504");  // a friend opens the shared group and helps
        ARouter.getInstance().build("/app/group_buy_status").withString("order_id", "90004").navigation();
        Activity shared = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(shared).contains("还差 1 人成团"), 10000));
        OrderListTest.click(shared.getWindow().getDecorView(), "帮TA领取");
        assertTrue(Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("助力成功"), 10000));
        ARouter.getInstance().build("/app/new_user").navigation();  // the 50 flowers it announced
        Activity zone = Screens.next();
        // u504 holds 15 flowers before helping, so 65 is those 15 plus the 50 the help announced.
        assertTrue(Screens.waitFor(() -> Screens.texts(zone).stream().anyMatch(t -> t.startsWith("我有65朵红花")), 10000));
        // The alert from the successful help is kept, so the later assertSame can show that the
        // second help raised no new alert.
        AlertDialog thanked = ShadowAlertDialog.getLatestAlertDialog();
        OrderListTest.click(shared.getWindow().getDecorView(), "帮TA领取");  // a second help earns nothing
        assertTrue(Screens.waitFor(() -> "you have already helped this group".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertSame(thanked, ShadowAlertDialog.getLatestAlertDialog());

        Backend.loginAs("u502");  // the group has its two: no third
        ARouter.getInstance().build("/app/group_buy_status").withString("order_id", "90004").navigation();
        Activity full = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(full).contains("帮TA领取"), 10000));
        OrderListTest.click(full.getWindow().getDecorView(), "帮TA领取");
        assertTrue(Screens.waitFor(() -> "this group already has its 2 members".equals(ShadowToast.getTextOfLatestToast()), 10000));
        RecyclerView members = full.findViewById(R.id.avatar_recycler_view);
        // Member avatars load after the group's status, so row 1, the helper, is awaited on its
        // own.
        assertTrue(Screens.waitFor(() -> members.getChildAt(1) != null, 10000));  // the members' list comes after the group
        ImageView helper = members.getChildAt(1).findViewById(R.id.avatar);
        // A pixel from the middle of the bundled default avatar is the reference grey. The
        // helper's loaded bitmap must differ from it at its own centre.
        int grey = BitmapFactory.decodeResource(full.getResources(), R.drawable.default_user_avatar).getPixel(32, 32);
        assertTrue(Screens.waitFor(() -> helper.getDrawable() instanceof BitmapDrawable, 10000));
        Bitmap shown = ((BitmapDrawable) helper.getDrawable()).getBitmap();
        assertNotEquals(grey, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));  // the friend's own avatar

        Backend.loginAs("u501");  // a group started in 2023 is long past its 24 hours: it failed and its 6 flowers are back
        ARouter.getInstance().build("/app/group_buy_status").withString("order_id", "90001").navigation();
        Activity old = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(old).contains("拼团失败，退回所支付红花"), 10000));
        assertFalse(old.findViewById(R.id.time_container).isShown());
        ARouter.getInstance().build("/app/new_user").navigation();
        Activity back = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(back).stream().anyMatch(t -> t.startsWith("我有109朵红花")), 10000));
        Backend.loginAs("u504");  // a friend finds it ended, and a help is refused
        ARouter.getInstance().build("/app/group_buy_status").withString("order_id", "90001").navigation();
        Activity ended = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(ended).contains("拼团已经结束"), 10000));
        // The action button on the ended screen is tried anyway, and the refusal arrives as a
        // toast.
        ended.findViewById(R.id.action_btn1).performClick();
        assertTrue(Screens.waitFor(() -> "this group's time has run out".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // status and shared are the screens of 90004, still counting down. The expired and
        // cancelled screens show no clock.
        new Instrumentation().callActivityOnDestroy(status);  // leaving the forming group's pages ends their counters
        new Instrumentation().callActivityOnDestroy(shared);
    }

    @Test
    public void aGroupItsStarterCancelledReadsCancelledAfterItsHours() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");  // the seed group 90001 (USB-C cables, 2023), cancelled before anyone opened it
        // The order list is opened through OrderListTest.openList with 1 and the order title, and
        // the order is cancelled from that list.
        Activity list = OrderListTest.openList(1, "USB-C cables x3");
        OrderListTest.click(list.getWindow().getDecorView(), "取消订单");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A one-element array holds the screen because the lambda below needs an effectively final
        // variable, while the loop replaces the screen on each pass.
        Activity[] group = new Activity[1];
        for (String user : new String[] {"u501", "u504"}) {  // its starter and a friend find it cancelled, with no clock
            Backend.loginAs(user);
            ARouter.getInstance().build("/app/group_buy_status").withString("order_id", "90001").navigation();
            group[0] = Screens.next();
            assertTrue(Screens.waitFor(() -> Screens.texts(group[0]).contains("已经取消"), 10000));
            assertFalse(group[0].findViewById(R.id.time_container).isShown());
        }
        group[0].findViewById(R.id.action_btn1).performClick();  // the friend's help is refused and earns nothing
        assertTrue(Screens.waitFor(() -> "this group was cancelled by its starter".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // u501 starts from 120 flowers, so 126 is exactly one return of the 6. u504 stays at its
        // seeded 15 and gains nothing for the refused help.
        for (String[] credit : new String[][] {{"u504", "我有15朵红花"}, {"u501", "我有126朵红花"}}) {  // the starter's 6 came back once
            Backend.loginAs(credit[0]);
            ARouter.getInstance().build("/app/new_user").navigation();
            Activity zone = Screens.next();
            assertTrue(Screens.waitFor(() -> Screens.texts(zone).stream().anyMatch(t -> t.startsWith(credit[1])), 10000));
        }
    }
}
