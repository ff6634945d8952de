/*
 * Each test points the app at the local server, logs in as a seeded user and opens a treasure
 * through RouterManager's postcard. It waits for text loaded from the server before it taps
 * anything. Results are checked on screen, directly against the server with ask(), and through
 * Robolectric's toast and dialog shadows. The cut-sheet test first patches the server's seed data
 * with find-and-replace pairs passed to pointApp. Screens.next returns the activity that a
 * navigation opened.
 */
package com.rendator.android.modules.brand;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendator.android.R;
import com.rendator.android.modules.garden.GardenIndexActivity;
import com.rendator.android.modules.growth.GrowthScreens;
import com.rendator.android.modules.order.ConfirmOrderActivity;
import com.rendator.android.modules.order.OrderListTest;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.support.thirdparty.arouter.RouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.rendator.android.modules.topic.NewTopicDetailActivityTest.ask;
import static com.rendator.android.modules.topic.NewTopicDetailActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A merchant's treasure: its detail with the merchant, the danmaku of comments and the bids, sponsoring it one flower,
 * its recommendations, liking, bidding on and taking it, following the merchant, its section tabs, cut sheet and tags,
 * and its owner taking it down.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantTopicDetailActivityTest {

    @Test
    public void merchantTreasureShowsDanmakuAndTakesASponsor() throws Exception {
        // The base URL that pointApp returns is what ask() sends its direct server queries to.
        String base = Backend.pointApp();
        Backend.loginAs("u501");
        RouterManager.INSTANCE.merchantTopicDetailPostcard("1005", "").navigation();
        Activity detail = Screens.next();
        assertEquals(MerchantTopicDetailActivity.class, detail.getClass());
        assertTrue(Screens.waitFor(() -> Screens.texts(detail).contains("Succulent set"), 10000));
        TextView danmaku = detail.findViewById(R.id.tvDanmakuAction);
        // The danmaku line cycles through comments; the test waits until it shows a particular
        // one.
        assertTrue(Screens.waitFor(() -> "Do they need much sun?".equals(danmaku.getText().toString()), 10000));
        assertEquals("Green Shop", ((TextView) detail.findViewById(R.id.username)).getText().toString());

        // Before the tap, the server's sponsor list for 1005 lacks the logged-in user's name.
        assertFalse(ask(base, "/v1/topics/sponsors", "{\"topicId\":\"1005\"}").contains("\"Lin\""));
        detail.findViewById(R.id.shareOneFlower).performClick();
        // Polls the server itself. A failed request counts as not done yet instead of ending the
        // test.
        assertTrue(Screens.waitFor(() -> {
            try {
                return ask(base, "/v1/topics/sponsors", "{\"topicId\":\"1005\"}").contains("\"Lin\"");
            } catch (Exception e) {
                return false;
            }
        }, 10000));
        TextView sponsors = detail.findViewById(R.id.receiveCount);
        // The sponsor count updating to one shows that the page reloaded after sponsoring.
        assertTrue(Screens.waitFor(() -> "1个赞赏".equals(sponsors.getText().toString()), 10000));  // the page reloaded
        // The loading dialog must be closed once the reload is done.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());  // the spinner closed
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.usersAvatar)).getChildCount());  // Lin's avatar
        assertNull(ShadowToast.getLatestToast());
        assertSame(sponsors.getParent(), detail.findViewById(R.id.shareOneFlower).getParent());  // its button sits by them
        RecyclerView commend = detail.findViewById(R.id.recyclerViewCommend);
        // The sleep and idle let late responses land before counting. Exactly 10 items means the
        // reload replaced the recommendations rather than appending to them.
        Thread.sleep(1000);
        Screens.idle();
        assertEquals(10, commend.getAdapter().getItemCount());  // the reload's recommendations replaced the first
        ((NestedScrollView) detail.findViewById(R.id.mNestedScrollView)).scrollTo(0, 100000);  // its end loads the next page
        assertTrue(Screens.waitFor(() -> commend.getAdapter().getItemCount() > 10, 10000));

        RouterManager.INSTANCE.merchantTopicDetailPostcard("1010", "").navigation();
        Activity bidding = Screens.next();
        // Treasure 1010 is an ended auction, so its bid list is filled and its empty view is
        // hidden.
        assertTrue(Screens.waitFor(() -> Screens.texts(bidding).contains("Zhou"), 10000));
        assertEquals(View.VISIBLE, bidding.findViewById(R.id.mLlBid).getVisibility());  // an ended auction's bids
        assertEquals(View.GONE, bidding.findViewById(R.id.emptyViewBid).getVisibility());
        // isShown is false because the price view sits in a bottom bar that this page does not
        // show.
        assertFalse(bidding.findViewById(R.id.mPriceTv).isShown());  // no price line without a bottom bar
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
        // The logged-in user already likes 1002, so the tap must switch the label back to the
        // plain like text.
        assertEquals("取消喜欢", like.getText().toString());  // u501 likes it
        bidding.findViewById(R.id.collectView).performClick();
        assertTrue(Screens.waitFor(() -> "喜欢".equals(like.getText().toString()), 10000));
        // The quick bid is the top bid plus 5, so the price goes from 90 to 95 after the reload.
        bidding.findViewById(R.id.speedFlowerTvBid).performClick();  // the top bid and 5 more
        assertTrue(Screens.waitFor(() -> "95".equals(price.getText().toString()), 10000));  // the page reloaded
        // The like toggled above must survive the reload.
        assertEquals("喜欢", like.getText().toString());
        assertEquals("出花成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        RouterManager.INSTANCE.merchantTopicDetailPostcard("1016", "").navigation();
        Activity gift = Screens.next();
        TextView take = gift.findViewById(R.id.mPayTv);
        assertTrue(Screens.waitFor(() -> "我要了".equals(take.getText().toString()), 10000));
        // On 1016 this button takes the treasure and opens the order confirmation with its item.
        take.performClick();  // an order for it, confirmed on the next screen
        Activity order = Screens.next();
        assertEquals(ConfirmOrderActivity.class, order.getClass());
        assertTrue(Screens.waitFor(() -> Screens.texts(order).contains("Watering can"), 10000));
    }

    @Test
    public void merchantIsFollowedAndTreasureOpensItsCutSheetAndTags() throws Exception {
        // The arguments are find-and-replace pairs on the seed data. The first puts a garden name
        // into 1016's text; the second adds two sponsors to 1016.
        Backend.pointApp("\"Metal, 2L.\"", "\"Metal, 2L, for Plants.\"",  // its garden Plants named in its text, Weekend finds not
                "\"sponsors\": [", "\"sponsors\": [[\"u502\", \"1016\"], [\"u504\", \"1016\"], ");  // and two sponsors
        Backend.loginAs("u501");
        RouterManager.INSTANCE.merchantTopicDetailPostcard("1016", "").navigation();
        Activity detail = Screens.next();
        TextView follow = detail.findViewById(R.id.topic_follow_status);
        assertTrue(Screens.waitFor(() -> "已关注".equals(follow.getText().toString()), 10000));  // u501 follows Green Shop
        // The two avatars come from the two sponsors added above.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.usersAvatar)).getChildCount());
        follow.performClick();
        assertTrue(Screens.waitFor(() -> "关注商家".equals(follow.getText().toString()), 10000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The second tap must follow again, which shows the screen kept the state that the first
        // tap flipped.
        follow.performClick();  // the new state is kept: this tap follows again
        assertTrue(Screens.waitFor(() -> "已关注".equals(follow.getText().toString()), 10000));

        View strip = detail.findViewById(R.id.mTabContainerView);
        assertFalse(strip.isShown());  // no section tabs at the top of the page
        ((NestedScrollView) detail.findViewById(R.id.mNestedScrollView)).scrollTo(0, 2000);
        Screens.idle();
        OrderListTest.click(strip, "评论");  // past the header its tab brings the comments under the bar
        TextView comments = (TextView) OrderListTest.find(strip, "评论");
        int[] line = new int[2], top = new int[2];
        strip.getLocationOnScreen(line);
        detail.findViewById(R.id.mLlComment).getLocationOnScreen(top);
        // The comment section's top must land one pixel above the strip's bottom edge: its y
        // position equals the strip's top plus its height minus one.
        assertEquals(line[1] + strip.getHeight() - 1, top[1]);
        // The tapped tab is drawn in the theme color.
        assertEquals(ContextCompat.getColor(detail, R.color.colorTheme), comments.getCurrentTextColor());

        assertTrue(Screens.texts(detail).contains("邀好友砍花"));  // a treasure on offer can be cut
        detail.findViewById(R.id.reduceFlowerTv).performClick();
        View sheet = Screens.dialog(detail, "cut");
        // The cut sheet fills in asynchronously; the test waits for its amount still to pay.
        assertTrue(Screens.waitFor(() -> Screens.texts(sheet).contains("还需支付 14 朵"), 5000));

        TextView desc = detail.findViewById(R.id.topic_desc);
        ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class)[0].onClick(desc);
        Intent plants = GrowthScreens.nextIntent();
        assertEquals(GardenIndexActivity.class.getName(), plants.getComponent().getClassName());
        assertEquals(13, plants.getIntExtra("id", 0));
        ((ViewGroup) detail.findViewById(R.id.tagContainerView)).getChildAt(0).performClick();
        assertEquals(15, GrowthScreens.nextIntent().getIntExtra("id", 0));
    }

    @Test
    public void ownerTakesTheTreasureDown() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u502");
        // Treasure 1014 belongs to u502, so its action button reads as edit instead of a take
        // button.
        RouterManager.INSTANCE.merchantTopicDetailPostcard("1014", "").navigation();
        Activity detail = Screens.next();
        TextView edit = detail.findViewById(R.id.mPayTv);
        assertTrue(Screens.waitFor(() -> "编辑".equals(edit.getText().toString()), 10000));
        edit.performClick();
        Screens.dialog(detail, "edit_dialog").findViewById(R.id.soldOut).performClick();  // 下架
        // Confirms the take-down in the alert that the sold-out button opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(toast("取消成功"));
        // The loading dialog has closed by the time the success toast appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
