/*
 * Checks the flower-cutting flow on topic 1001 as user u501. It covers the detail's cut total, the
 * sheet opened from the cut button with the amount still to pay, the cutter and the progress row,
 * and the poster screen reached from that sheet. The record list, opened by route with the topic
 * id, is checked separately. Assertions read shown text through Screens.texts, so they check what
 * the user sees.
 */
package com.rendator.android.modules.topic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.rendator.android.testing.Screens.dialog;
import static com.rendator.android.modules.topic.NewTopicDetailActivityTest.open;
import static com.rendator.android.testing.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Flowers friends cut off a treasure's price: the detail's cut button, its sheet and the record list. */
@RunWith(RobolectricTestRunner.class)
public class CutFlowTest {

    @Test
    public void cutSheetShowsWhatIsCutAndWhatIsLeft() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity detail = open("1001", "Rice cooker, 3L");
        TextView cut = detail.findViewById(R.id.tvCutContent);
        // The detail must show 3 cut before the sheet is opened. The sheet is then expected to
        // show the same 3 from one cutter and 17 still to pay.
        assertTrue(Screens.waitFor(() -> cut.getText().toString().equals("已砍 3 朵花"), 10000));
        detail.findViewById(R.id.llCut).performClick();
        View sheet = dialog(detail, "cut");
        assertTrue(Screens.waitFor(() -> texts(sheet).contains("还需支付 17 朵"), 5000));
        assertTrue(texts(sheet).contains("Chen"));
        assertTrue(texts(sheet).contains("帮砍 3 朵"));
        int row = sheet.findViewById(R.id.flProgress).getWidth();  // the axe moves along the whole row: so does the bar
        // Widths are only set after layout, so row > 0 rules out an unmeasured sheet, where both
        // widths would be zero and equal.
        assertTrue(row > 0 && row == sheet.findViewById(R.id.progressBar).getWidth());
        assertEquals(sheet.findViewById(R.id.refreshCutRecord).getWidth(), sheet.findViewById(R.id.rvCutRecord).getWidth());  // 帮砍 N 朵 at the row's end
        // 邀好友砍花: the treasure's poster, fetched from the stand-in through the app's host setting.
        sheet.findViewById(R.id.tvCut).performClick();
        Activity poster = Screens.next();
        ImageView image = poster.findViewById(R.id.mImage);
        // The poster arrives after the screen starts, so the wait is on a non-null drawable. The
        // cast below expects a BitmapDrawable.
        assertTrue(Screens.waitFor(() -> image.getDrawable() != null, 10000));
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(960f / 540, (float) shown.getHeight() / shown.getWidth(), 0.02f); // the stand-in's 540x960 poster
    }

    @Test
    public void recordListShowsWhoCut() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        // Opens the record list directly by route with the topic_id extra, without passing through
        // the detail or its sheet.
        ARouter.getInstance().build("/app/reduce_record_list").withString("topic_id", "1001").navigation();
        Activity records = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(records).contains("砍 3 朵"), 10000));
        assertEquals(true, Screens.texts(records).contains("Chen"));
    }
}
