package com.rendator.android.modules.brand;

import android.app.Activity;
import android.widget.TextView;

import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.support.thirdparty.arouter.RouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.rendator.android.modules.topic.NewTopicDetailActivityTest.ask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A merchant's treasure: its detail with the merchant, the danmaku of comments and the bids, and sponsoring it one flower. */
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
}
