package com.rendator.android.modules.brand;

import android.app.Activity;
import android.widget.TextView;

import com.rendator.android.R;
import com.rendator.android.modules.order.ConfirmOrderActivity;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.support.thirdparty.arouter.RouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.rendator.android.modules.topic.NewTopicDetailActivityTest.ask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A merchant's treasure: its detail with the merchant, the danmaku of comments and the bids, sponsoring it one flower, liking, bidding on and taking it. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTopicDetailActivityTest {

    @Test
    public void merchantTreasureShowsDanmakuAndTakesASponsor() throws Exception {
        String base = Backend.pointApp();
        Backend.loginAs("u501");
        RouterManager.INSTANCE.merchantTopicDetailPostcard("1005", "").navigation();
        Activity detail = Screens.next();
        assertEquals(MerchantTopicDetailActivity.class, detail.getClass());
        assertTrue(Screens.waitFor(() -> Screens.texts(detail).contains("Succulent set"), 10000));
        TextView danmaku = detail.findViewById(R.id.tvDanmakuAction);
        assertTrue(Screens.waitFor(() -> "Do they need much sun?".equals(danmaku.getText().toString()), 10000));
        assertEquals("Green Shop", ((TextView) detail.findViewById(R.id.username)).getText().toString());

        assertFalse(ask(base, "/v1/topics/sponsors", "{\"topicId\":\"1005\"}").contains("\"Lin\""));
        detail.findViewById(R.id.shareOneFlower).performClick();
        assertTrue(Screens.waitFor(() -> {
            try {
                return ask(base, "/v1/topics/sponsors", "{\"topicId\":\"1005\"}").contains("\"Lin\"");
            } catch (Exception e) {
                return false;
            }
        }, 10000));

        RouterManager.INSTANCE.merchantTopicDetailPostcard("1010", "").navigation();
        Activity bidding = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(bidding).contains("Zhou"), 10000));
        assertEquals(android.view.View.GONE, bidding.findViewById(R.id.emptyViewBid).getVisibility());
    }

    @Test
    public void merchantTreasureIsLikedBidOnAndTaken() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        RouterManager.INSTANCE.merchantTopicDetailPostcard("1002", "").navigation();
        Activity bidding = Screens.next();
        TextView price = bidding.findViewById(R.id.mPriceTv);
        assertTrue(Screens.waitFor(() -> "90".equals(price.getText().toString()), 10000));
        TextView like = bidding.findViewById(R.id.collectStatusTv);
        assertEquals("取消喜欢", like.getText().toString());  // u501 likes it
        bidding.findViewById(R.id.collectView).performClick();
        assertTrue(Screens.waitFor(() -> "喜欢".equals(like.getText().toString()), 10000));
        bidding.findViewById(R.id.speedFlowerTvBid).performClick();  // the top bid and 5 more
        assertTrue(Screens.waitFor(() -> "95".equals(price.getText().toString()), 10000));  // the page reloaded
        assertEquals("喜欢", like.getText().toString());
        assertEquals("出花成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        RouterManager.INSTANCE.merchantTopicDetailPostcard("1016", "").navigation();
        Activity gift = Screens.next();
        TextView take = gift.findViewById(R.id.mPayTv);
        assertTrue(Screens.waitFor(() -> "我要了".equals(take.getText().toString()), 10000));
        take.performClick();  // an order for it, confirmed on the next screen
        Activity order = Screens.next();
        assertEquals(ConfirmOrderActivity.class, order.getClass());
        assertTrue(Screens.waitFor(() -> Screens.texts(order).contains("Watering can"), 10000));
    }
}
