/*
 * Covers the sharing-go flow across the index, the lottery wheel, the prize list, the receive
 * screen with its address pick, and the index again after joining. A @Before method moves the
 * JVM's default time zone so that local time is about noon, and an @After method puts it back. The
 * draw helper spins the wheel and waits for the prize dialog; the first and third tests use it.
 * The second test checks only which record id goes to the lottery.
 */
package com.rendator.android.modules.growth;

import static com.rendator.android.modules.growth.GrowthScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** "Sharing go": the draw, my prizes, receiving one to an address; joining the next draw with one's steps. */
@RunWith(RobolectricTestRunner.class)
public class SharingGoActivityTest {

    /**
     * The default zone from before the test, kept so restore can set it back; TimeZone.setDefault
     * is JVM-wide and would otherwise carry into later tests.
     */
    private TimeZone zone;

    /** The draw opens at 09:00 local time: run in a zone where it is about noon now. */
    @Before
    public void noon() {
        zone = TimeZone.getDefault();
        // The current hour in UTC, from 0 to 23.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // An offset of 12 - hour puts local time near noon: at 3 UTC, GMT+9 reads 12; at 20 UTC,
        // GMT-8 reads 12. %+d always writes the sign, as the GMT id needs.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - hour)));
    }

    @After
    public void restore() {
        // Restores the saved zone even when the test failed.
        TimeZone.setDefault(zone);
    }

    /** Spins the wheel and waits for the spin and the draw's answer to end. */
    private static void draw(Activity lottery) throws Exception {
        lottery.findViewById(R.id.mIvStart).performClick();
        // 3.5 s of real and looper time, so the spin's delayed steps run before the dialog is
        // awaited.
        GrowthScreens.runFor(3500);
        // The prize dialog is recognized by its get button, not merely by any dialog being
        // present.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.mIvGet) != null, 5000));
    }

    @Test
    public void drawShowsThePrizeWhichIsReceivedToAnAddress() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/sharing_go").navigation();
        Activity index = Screens.next();
        // The index must show the winners feed and a description starting with one draw chance.
        assertTrue(Screens.waitFor(() -> Screens.texts(index).contains("Chen won a slow cooker"), 10000));
        assertTrue(text(index, R.id.mTvDesc).startsWith("您当前有1次开奖机会"));

        index.findViewById(R.id.mTvGo).performClick();
        Activity lottery = Screens.next();
        draw(lottery);
        // The get button in the prize dialog opens the prize list.
        ShadowDialog.getLatestDialog().findViewById(R.id.mIvGet).performClick();

        Activity prizes = Screens.next();
        RecyclerView rows = prizes.findViewById(R.id.mRv);
        assertTrue(Screens.waitFor(() -> rows.getChildCount() == 1, 10000));
        // The prize list and the receive screen write the prize name with different brackets, so
        // each screen's exact text is checked.
        assertEquals("小米环3 (黑色)", text(prizes, R.id.mTvTitle));
        rows.getChildAt(0).findViewById(R.id.mTvGet).performClick();

        Activity receive = Screens.next();
        assertEquals("小米手环3（黑色）", text(receive, R.id.mTvTitle));
        receive.findViewById(R.id.mLlReceiver).performClick();
        Activity addresses = Screens.next();
        RecyclerView list = addresses.findViewById(R.id.mRecyclerView);
        // The address rows load later, so their count is awaited before the first row is picked.
        assertTrue(Screens.waitFor(() -> list.getChildCount() > 0, 10000));
        list.getChildAt(0).performClick();
        // Picking a row finishes the address list.
        assertTrue(addresses.isFinishing());
        // The address list's result intent is handed to the receive screen with receiveResult, as
        // if the list had returned to it.
        shadowOf(receive).receiveResult(addresses.getIntent(), Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("Lin", text(receive, R.id.mTvName));

        receive.findViewById(R.id.mTvReceive).performClick();
        // Receiving starts the sharing-go screen again; nextIntent reads that intent without
        // starting it.
        Intent back = GrowthScreens.nextIntent();
        assertEquals(SharingGoActivity.class.getName(), back.getComponent().getClassName());
        // Reopening my prizes must now show the prize as received.
        ARouter.getInstance().build("/app/my_prize").navigation();
        Activity again = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(again).contains("已领取"), 10000));
    }

    @Test
    public void eachUserDrawsUnderTheirOwnRecord() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u504");
        ARouter.getInstance().build("/app/sharing_go").navigation();
        Activity index = Screens.next();
        // u504 also starts with one draw chance.
        assertTrue(Screens.waitFor(() -> text(index, R.id.mTvDesc).startsWith("您当前有1次开奖机会"), 10000));
        index.findViewById(R.id.mTvGo).performClick();
        assertEquals(504, GrowthScreens.nextIntent().getIntExtra("id", 0));  // u504's own record goes to the lottery
    }

    @Test
    public void afterTheDrawEnoughStepsJoinTheNextOne() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        // Opens the lottery directly with a record id, topic and day, bypassing the index.
        ARouter.getInstance().build("/app/sharing_go_lottery")
                .withInt("id", 1).withString("topicId", "673027").withString("ymdTime", "20231115").navigation();
        draw(Screens.next());

        ARouter.getInstance().build("/app/sharing_go").navigation();
        Activity index = Screens.next();
        // After the draw, the index description is expected to start with the step requirement.
        assertTrue(Screens.waitFor(() -> text(index, R.id.mTvDesc).startsWith("1000步即可参与抽奖"), 10000));
        ((SwitchCompat) index.findViewById(R.id.mSwitchCompat)).setChecked(true);
        // Gives the switch change half a second to take effect before the go button is checked.
        GrowthScreens.runFor(500);
        assertTrue(index.findViewById(R.id.mTvGo).isEnabled());
        index.findViewById(R.id.mTvGo).performClick();
        // Joining changes the go button to the joined note, and the switch stays on.
        assertTrue(Screens.waitFor(() -> text(index, R.id.mTvGo).equals("已参与，明天9点开奖"), 10000));
        assertTrue(((SwitchCompat) index.findViewById(R.id.mSwitchCompat)).isChecked());
    }
}
