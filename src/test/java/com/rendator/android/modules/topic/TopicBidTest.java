/*
 * Tests bidding on auction topic 1002 from the detail's compete button. It covers the quick
 * five-flower raise and its record list, refusals for bids beyond the user's flowers or not above
 * the top bid, and the auction's time window. bidDialog opens the bid sheet and returns once its
 * history is visible, so callers can read price and freight right away. The time-window test
 * rewrites the auction's start in the backend data before opening the detail.
 */
package com.rendator.android.modules.topic;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.rendator.android.testing.Screens.dialog;
import static com.rendator.android.modules.topic.NewTopicDetailActivityTest.open;
import static com.rendator.android.modules.topic.NewTopicDetailActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bidding flowers on a treasure in auction (TopicBidDialog from the detail) and its bid records. */
@RunWith(RobolectricTestRunner.class)
public class TopicBidTest {

    /**
     * Waits for the countdown text, then opens the sheet and waits for its history list to show.
     */
    private View bidDialog(Activity detail) throws Exception {
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llCompete).getVisibility());
        assertTrue(Screens.waitFor(() -> Screens.texts(detail).stream().anyMatch(t -> t.startsWith("距离竞拍结束还有")), 5000));
        detail.findViewById(R.id.llCompete).performClick();
        View sheet = dialog(detail, "compete");
        assertTrue(Screens.waitFor(() -> sheet.findViewById(R.id.rvHistory).getVisibility() == View.VISIBLE, 10000));
        return sheet;
    }

    @Test
    public void bidIsRecordedAndListed() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity detail = open("1002", "50mm lens");
        View sheet = bidDialog(detail);
        assertTrue(((TextView) sheet.findViewById(R.id.tvTime)).getText().toString().contains("距离竞拍结束还有"));
        assertEquals("90", ((TextView) sheet.findViewById(R.id.tvPrice)).getText().toString());  // the top bid
        assertEquals("12.0", ((TextView) sheet.findViewById(R.id.tvFreight)).getText().toString());
        sheet.findViewById(R.id.tvFast).performClick();  // 加5朵
        assertTrue(Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        assertEquals("出花成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The top bid of 90 plus the quick five gives 95. The record list then holds both bids.
        assertEquals("95", ((TextView) sheet.findViewById(R.id.tvPrice)).getText().toString());

        sheet.findViewById(R.id.tvMore).performClick();
        Activity records = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(records).contains("出 95 朵"), 10000));
        assertTrue(Screens.texts(records).contains("出 90 朵"));
    }

    @Test
    public void bidBeyondOwnFlowersOrNotAboveTheTopIsRefused() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        View sheet = bidDialog(open("1002", "50mm lens"));
        TextView count = sheet.findViewById(R.id.etFlowerCount);
        // 500 is more than u501 holds, so the sheet shows the earn button and the low-flowers
        // message.
        count.setText("500");
        sheet.findViewById(R.id.tvOutFlower).performClick();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tvEarn).getVisibility());
        assertEquals("哎呀！花花不够了，快去赚花吧！", ((TextView) sheet.findViewById(R.id.tvContent)).getText().toString());
        sheet.findViewById(R.id.tvEarn).performClick();  // path code 603: the flower tasks
        assertEquals("FlowerTaskActivity", Screens.next().getClass().getSimpleName());

        // 85 does not exceed the top bid of 90, so the refusal comes back as a toast.
        count.setText("85");
        sheet.findViewById(R.id.tvOutFlower).performClick();
        assertTrue(toast("bid must be above 90"));
    }

    @Test
    public void anAuctionTakesBidsOnlyWhileItRuns() throws Exception {
        // Moves the auction's start later and keeps its end, so topic 1002 is not yet open for
        // bids.
        Backend.pointApp("\"bidStartTime\": 1700000000, \"bidEndTime\": 1893456000", "\"bidStartTime\": 1861920000, \"bidEndTime\": 1893456000");
        Backend.loginAs("u501");
        Activity coming = open("1002", "50mm lens");  // its bidding starts in 2029
        assertTrue(Screens.waitFor(() -> Screens.texts(coming).stream().anyMatch(t -> t.startsWith("距离竞拍开始还有")), 5000));
        coming.findViewById(R.id.llCompete).performClick();
        // The quick raise can still be tapped before the auction starts. The refusal arrives as a
        // toast.
        dialog(coming, "compete").findViewById(R.id.tvFast).performClick();
        assertTrue(toast("bidding is not open"));
        Activity ended = open("1010", "Orchid");  // its bidding ended in 2023: a finished treasure
        // The shared prefix covers both the start and end countdowns, so neither may show on a
        // finished auction.
        assertEquals(View.GONE, ended.findViewById(R.id.llCompete).getVisibility());
        assertFalse(Screens.texts(ended).stream().anyMatch(t -> t.startsWith("距离竞拍")));
    }
}
