/*
 * Tests the flower task centre and the flower records as user u501. taskCentre opens the centre,
 * waits until the shadow total shows the expected count, then gives it another second and requires
 * the visible total to match as well. The first test finds the daily sign-in tile by title and
 * clicks it, expecting the total to go from 120 to 125 and a reward dialog to appear. It then
 * turns the notice switch off and reopens the centre to see 5 for today with the switch still off.
 * The second test checks which tab lists trades and which lists invitations, and that a lockFlower
 * count shows as frozen and opens a dialog.
 */
package com.rendator.android.modules.flower;

import static com.rendator.android.modules.growth.GrowthScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.modules.growth.GrowthScreens;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Flower points: the task centre (sign-in by watering, notices) and the records by type. */
@RunWith(RobolectricTestRunner.class)
public class FlowerTaskActivityTest {

    private static Activity taskCentre(String total) throws Exception {
        ARouter.getInstance().build("/app/flower_task").navigation();
        Activity centre = Screens.next();
        // The shadow total is awaited first; runFor then gives one more second before the visible
        // total is compared with the same value.
        assertTrue(Screens.waitFor(() -> text(centre, R.id.total_count_shadow).equals(total), 10000));
        GrowthScreens.runFor(1000);
        assertEquals(total, text(centre, R.id.total_count_text));
        return centre;
    }

    @Test
    public void signInWaterAddsFlowersAndNoticesStayOff() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity centre = taskCentre("120");
        ViewGroup waters = centre.findViewById(R.id.scroll_content);
        View signIn = null;
        // Every tile is scanned, tiles without a tile_text are skipped, and the last one with the
        // sign-in title is kept.
        for (int i = 0; i < waters.getChildCount(); i++) {
            TextView title = waters.getChildAt(i).findViewById(R.id.tile_text);
            if (title != null && title.getText().toString().equals("Daily sign-in + 5朵")) {
                signIn = waters.getChildAt(i);
            }
        }
        signIn.performClick();
        // A sign-in worth 5 raises the total from 120 to 125.
        assertTrue(Screens.waitFor(() -> text(centre, R.id.total_count_shadow).equals("125"), 10000));
        assertTrue(Screens.waitFor(() -> GrowthScreens.dialogTexts().contains("获得5朵红花"), 5000));

        SwitchCompat notices = centre.findViewById(R.id.watering_switcher);
        assertTrue(notices.isChecked());
        notices.setChecked(false);
        // Waiting until the switch is enabled again lets the change settle before the centre is
        // reopened.
        assertTrue(Screens.waitFor(notices::isEnabled, 5000));

        Activity again = taskCentre("125");
        // The reopened centre must show the total of 125 and, as today's count, the 5 just earned.
        assertEquals("5", text(again, R.id.today_count_text));
        assertFalse(((SwitchCompat) again.findViewById(R.id.watering_switcher)).isChecked());
    }

    /**
     * Returns the view of the fragment that getItem gives for index, or null before that fragment
     * has a view, which is why callers poll.
     */
    private static View page(Activity records, int index) {
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) ((ViewPager) records.findViewById(R.id.mVp)).getAdapter();
        return pages.getItem(index).getView();
    }

    @Test
    public void recordsListTradesAndOtherFlowersApartAndExplainFrozenOnes() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity centre = taskCentre("120");
        centre.findViewById(R.id.flower_record_text).performClick();
        Activity records = Screens.next();
        assertTrue(Screens.waitFor(() -> text(records, R.id.mTvFlowerCount).equals("120")
                && page(records, 0) != null && Screens.texts(page(records, 0)).contains("Gave a rice cooker"), 10000));
        ((ViewPager) records.findViewById(R.id.mVp)).setCurrentItem(1);
        assertTrue(Screens.waitFor(() -> page(records, 1) != null && Screens.texts(page(records, 1)).contains("Invited a friend"), 10000));
        // The first tab holds the trade row with its +10 flowers and must not hold the invitation,
        // which belongs to the second tab.
        assertTrue(Screens.texts(page(records, 0)).contains("+10 红花"));
        assertFalse(Screens.texts(page(records, 0)).contains("Invited a friend"));

        // A lockFlower of 8 must appear as the frozen line, with two spaces before the count.
        ARouter.getInstance().build("/app/activity_flower_record_list").withInt("lockFlower", 8).navigation();
        Activity locked = Screens.next();
        assertEquals("冻结中  8 朵", text(locked, R.id.mTvFrozen));
        locked.findViewById(R.id.mTvFrozen).performClick();
        Screens.idle();
        // After idling, clicking the frozen line must have added the explanation fragment tagged
        // "dialog".
        assertTrue(((AppCompatActivity) locked).getSupportFragmentManager().findFragmentByTag("dialog").isAdded());
    }
}
