/*
 * Opens the report screen for topic 1001 as a logged-in user and checks its two send-time
 * validations through the latest toast. Each rejected send leaves the screen open.
 */
package com.rendator.android.modules.zwc.common;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A report needs a chosen reason and at least twenty characters (the full report runs from the treasure's detail). */
@RunWith(RobolectricTestRunner.class)
public class DisLikeActivityTest {

    @Test
    public void reportNeedsAReasonAndTwentyCharacters() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/dislike").withString("type", "topic").withString("topicId", "1001").navigation();
        Activity report = Screens.next();
        // The reason list comes from the backend; the "Not interested" text shows it has loaded,
        // within 10 s.
        assertTrue(Screens.waitFor(() -> Screens.texts(report).contains("Not interested"), 10000));
        report.findViewById(R.id.sendTv).performClick();
        // Sending with no reason chosen yields the reason-type prompt.
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());

        RecyclerView reasons = report.findViewById(R.id.recyclerView);
        // Choosing the first row's reason satisfies the first check, so the next toast can only be
        // the length rule.
        reasons.getChildAt(0).findViewById(R.id.itemView).performClick();
        ((TextView) report.findViewById(R.id.reasonEv)).setText("Too short.");
        // "Too short." has 10 characters, below the 20 required.
        report.findViewById(R.id.sendTv).performClick();
        assertEquals("请输入至少20个字", ShadowToast.getTextOfLatestToast());
        // The screen stays open after a rejected send.
        assertTrue(!report.isFinishing());
    }
}
