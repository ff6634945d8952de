package com.rendator.android.modules.groupbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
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
        assertTrue(Screens.texts(list).contains("2人团"));
        OrderListTest.click(list.getWindow().getDecorView(), "去拼团");
        Activity detail = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(detail).contains("2人团 | 20花"), 10000));
        detail.findViewById(R.id.confirm_btn).performClick();
        Activity order = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(order).contains("Zhejiang Hangzhou Xihu 12 Wensan Rd"), 10000));
        order.findViewById(R.id.confirm_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity status = Screens.next();
        assertEquals(GroupBuyStatusActivity.class, status.getClass());
        assertEquals("90004", status.getIntent().getStringExtra("order_id"));
        assertTrue(Screens.waitFor(() -> Screens.texts(status).contains("还差 1 人成团"), 10000));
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
    }
}
