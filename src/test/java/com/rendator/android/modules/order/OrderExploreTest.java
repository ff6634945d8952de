package com.rendator.android.modules.order;

import android.app.Activity;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scratch: opens each screen and prints what it shows (to be removed). */
@RunWith(RobolectricTestRunner.class)
public class OrderExploreTest {

    private void open(Postcard p) {
        try {
            p.navigation();
            Activity a = Screens.next();
            if (a == null) { System.out.println("EXPLORE " + p.getPath() + " -> none"); return; }
            Screens.waitFor(() -> false, 3000);
            System.out.println("EXPLORE " + p.getPath() + " -> " + a.getClass().getSimpleName() + " " + Screens.texts(a));
        } catch (Throwable t) {
            System.out.println("EXPLORE " + p.getPath() + " FAILED " + t);
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void explore() throws Exception {
        Backend.pointApp();
        Backend.loginAs("501");
        ARouter r = ARouter.getInstance();
        open(r.build("/app/confirm_order").withString("topic_id", "1006"));
        open(r.build("/app/confirm_pre_order").withString("topic_id", "1006"));
        open(r.build("/app/confirm_next_order").withString("order_id", "90001"));
        open(r.build("/app/select_coupon").withString("orderId", "90001").withInt("CouponId", 1));
        open(r.build("/app/coupon_list"));
        open(r.build("/app/pay_select").withString("order_id", "90001").withInt("fee", 1200).withInt("order_ctime", 1700020000));
        open(r.build("/app/order_success").withString("orderId", "90001").withString("topicId", "1006"));
        open(r.build("/app/order_list"));
        open(r.build("/app/order_completion").withString("order_id", "90002"));
        open(r.build("/app/giver_order_detail").withString("order_id", "90003").withString("topic_id", "1003"));
        open(r.build("/app/giver_courier_visit").withString("orderId", "90003"));
        open(r.build("/app/giver_visit_time"));
        open(r.build("/app/order_feedback").withString("order_id", "90002"));
        open(r.build("/app/order_feedback_success"));
        open(r.build("/app/mine/give"));
        open(r.build("/app/order_bid_list"));
        open(r.build("/app/my_taker_giver"));
        open(r.build("/app/topic_review_index").withString("topic_id", "1006").withInt("topic_status", -2));
        open(r.build("/app/group_buy"));
        open(r.build("/app/my_group_buy"));
        open(r.build("/app/group_buy_status").withString("order_id", "90001"));
        open(r.build("/app/address_index").withInt("type", 2));
        open(r.build("/app/address_edit"));
        open(r.build("/app/address_choice_area").withInt("id", -1).withString("address", ""));
    }
}
