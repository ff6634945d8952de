/*
 * Runs the red-packet rain screen for u501 with a chosen countdown and rain length, then checks
 * catching, stopping and leaving. In the main test, a hierarchy listener clicks packets as they
 * are added to the sky view. The rain is then stopped through its confirm dialog, and the number
 * caught must appear in the result view and in the total-gains view. The second test presses back
 * during the countdown and confirms the exit.
 */
package com.rendator.android.modules.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.android.ui.widgt.RainView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Red-packet rain: catch packets while it rains, stop, see this rain's result, then the total gains. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketRainActivityTest {

    /**
     * The countdown and the rain length travel as the timeBefore and timeLeft int extras of the
     * route.
     */
    private static Activity rain(int countdown, int seconds) throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/red_packet_rain").withInt("timeBefore", countdown).withInt("timeLeft", seconds).navigation();
        return Screens.next();
    }

    @Test
    public void packetsCaughtBeforeStoppingAreDrawnAndAddUpInTheTotals() throws Exception {
        // No countdown and a long rain, so packets keep falling for the whole second of run time
        // below.
        Activity game = rain(0, 600);
        ViewGroup sky = game.findViewById(R.id.mRedPacketView);
        // A one-element array, so the anonymous listener can change the count.
        int[] caught = new int[1];
        sky.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Only RainView children with a click listener count as catchable, and at most
                // three are clicked.
                if (child instanceof RainView && child.hasOnClickListeners() && caught[0] < 3) {
                    child.performClick();
                    caught[0]++;
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // runFor advances the main looper along with real time, so the rain's delayed work adds
        // packets and the listener sees them.
        GrowthScreens.runFor(1000);
        assertTrue(caught[0] > 0);
        // n is an effectively final copy of the count, which the lambdas below need.
        int n = caught[0];
        // Clicking the sky's first child asks to stop the rain; the confirm dialog's positive
        // button ends it.
        sky.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result view may appear later, so it is tested for null before its texts are read;
        // the caught count must be one of them.
        assertTrue(Screens.waitFor(() -> game.findViewById(R.id.mRedPacketResultView) != null
                && Screens.texts(game.findViewById(R.id.mRedPacketResultView)).contains(String.valueOf(n)), 10000));
        assertTrue(Screens.texts(game.findViewById(R.id.mRedPacketResultView)).contains("flowers"));

        // The more button opens the totals, where flowers must read n followed by the unit and
        // cash 0.
        game.findViewById(R.id.mIvMore).performClick();
        assertTrue(Screens.waitFor(() -> game.findViewById(R.id.totalFlowerTv) != null
                && ((TextView) game.findViewById(R.id.totalFlowerTv)).getText().toString().equals(n + "朵"), 10000));
        assertEquals("0元", ((TextView) game.findViewById(R.id.totalCashTv)).getText().toString());
    }

    @Test
    public void leavingDuringTheCountdownClosesTheScreen() throws Exception {
        // A 30 countdown before 2 of rain, so the back press lands while the countdown is still
        // running.
        Activity game = rain(30, 2);
        // 300 ms of looper time lets the countdown start before back is pressed.
        GrowthScreens.runFor(300);
        // Back during the countdown asks for confirmation; its positive button leaves the screen.
        game.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(game::isFinishing, 5000));
    }
}
