/*
 * Exercises applying for a treasure on topic 1004 and the taker list on topic 1006, logging in as
 * different backend users to act as applicant and giver. Each test points the app at the backend,
 * picks a user with Backend.loginAs and opens the detail through the open helper shared from
 * NewTopicDetailActivityTest. It then taps views and polls with Screens.waitFor until the
 * backend's answer shows. Tests that write, such as applying or choosing a taker, check the
 * outcome on a screen filled after the backend answered, not on the tapped view alone.
 */
package com.rendator.android.modules.topic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.common.utils.xutils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static com.rendator.android.modules.topic.NewTopicDetailActivityTest.open;
import static com.rendator.android.modules.topic.NewTopicDetailActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Treasures given by application: apply with a reason, the giver picks a taker; and the takers of a treasure. */
@RunWith(RobolectricTestRunner.class)
public class ApplyTopicTest {

    /**
     * Opens topic 1004, taps apply and returns the ApplyTopicActivity once its address is set.
     * Along the way it asserts that the apply button is visible, that the next screen has the
     * expected class and that the page sits below the status bar.
     */
    private Activity applyScreen() throws Exception {
        Activity detail = open("1004", "Calculus textbook");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.applyTv).getVisibility());
        detail.findViewById(R.id.applyTv).performClick();
        Activity apply = Screens.next();
        assertEquals(ApplyTopicActivity.class, apply.getClass());
        // getAddress is still null right after the screen starts. The tests type and tap only
        // after this wait.
        assertTrue(Screens.waitFor(() -> ((ApplyTopicActivity) apply).getAddress() != null, 10000));
        int[] at = new int[2];  // the page, its title first, starts below the green bar drawn in the status bar's place
        ((ViewGroup) apply.findViewById(android.R.id.content)).getChildAt(0).getLocationInWindow(at);
        // The second condition covers a status bar height that reads as zero, where the first
        // condition alone would pass with the content at the very top.
        assertTrue(at[1] >= StatusBarUtil.getStatusBarHeight(apply) && at[1] > 0);
        return apply;
    }

    @Test
    public void applyWithAReasonThenTheGiverSeesIt() throws Exception {
        Backend.pointApp();
        // u502 applies here. The login as u504 further down reads the same topic as its giver, so
        // the reason typed here must come back from the backend.
        Backend.loginAs("u502");
        Activity apply = applyScreen();
        ((TextView) apply.findViewById(R.id.mInputEv)).setText("My daughter starts calculus this autumn.");
        apply.findViewById(R.id.applyTv).performClick();
        Activity success = Screens.next();
        assertEquals(ApplySuccessActivity.class, success.getClass());

        Backend.loginAs("u504");
        Activity detail = open("1004", "Calculus textbook");
        // A fresh detail activity is opened rather than reusing a screen from this test, so the
        // reason shown is what the backend stored for topic 1004.
        assertTrue(Screens.waitFor(() -> Screens.texts(detail).contains("My daughter starts calculus this autumn."), 10000));
    }

    @Test
    public void applyNeedsAReasonOfFifteenCharacters() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u502");
        Activity apply = applyScreen();
        // Two refusals are checked in order. An empty reason gives the first toast. Then "Please,
        // thanks", 14 characters and one short of fifteen, gives the length toast.
        apply.findViewById(R.id.applyTv).performClick();
        assertTrue(toast("请输入申请理由~"));
        ((TextView) apply.findViewById(R.id.mInputEv)).setText("Please, thanks");
        apply.findViewById(R.id.applyTv).performClick();
        assertTrue(toast("至少十五个字哦~"));
    }

    @Test
    public void giverPicksATaker() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u504");
        Activity detail = open("1004", "Calculus textbook");
        RecyclerView applies = detail.findViewById(R.id.applyRecyclerView);
        // Waiting for exactly two children also makes sure the rows are bound before the first one
        // is read.
        assertTrue(Screens.waitFor(() -> applies.getChildCount() == 2, 10000));
        View first = applies.getChildAt(0);
        assertEquals("For my cousin.", ((TextView) first.findViewById(R.id.apply_reason)).getText().toString());
        // The taker view may not exist in the hierarchy until a taker is chosen, so the wait
        // checks for null before reading its visibility.
        first.findViewById(R.id.apply_choose).performClick();
        assertTrue(Screens.waitFor(() -> detail.findViewById(R.id.takerUserInfoView) != null
                && detail.findViewById(R.id.takerUserInfoView).getVisibility() == View.VISIBLE, 10000));
        assertEquals("Ma", ((TextView) detail.findViewById(R.id.takerUserInfoView).findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void viewMoreShowsAllApplicationsAndTheGiverPicksOneThere() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u504");
        Activity detail = open("1004", "Calculus textbook");
        // open only waits for the title, so the view-more link is waited on separately before the
        // tap.
        assertTrue(Screens.waitFor(() -> detail.findViewById(R.id.viewMoreTv).getVisibility() == View.VISIBLE, 10000));
        detail.findViewById(R.id.viewMoreTv).performClick();
        Activity list = Screens.next();
        assertEquals("com.rendator.android.modules.zwc.taker.ApplyListActivity", list.getClass().getName());
        assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("申请理由：I am taking the same course."), 10000));
        assertTrue(Screens.texts(list).contains("申请理由：For my cousin."));
        // Every unchosen row shows the choose label, so two labels mean both applications are
        // listed and none is chosen yet. After the pick below, none should remain.
        assertEquals(2, Collections.frequency(Screens.texts(list), "选TA"));
        RecyclerView rows = list.findViewById(R.id.apply_list);
        // the list's refresh has settled (its header springs back 200 ms after the rows come): a refresh asked for earlier is dropped
        assertTrue(Screens.waitFor(() -> ((SmartRefreshLayout) list.findViewById(R.id.mRefreshLayout)).getState() == RefreshState.None, 5000));
        // The tap that follows goes to the first child of the first row's action container. The
        // confirm dialog's positive button then carries out the choice.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.apply_image_rv).getVisibility());
        ((ViewGroup) rows.getChildAt(0).findViewById(R.id.llAction)).getChildAt(0).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("已选中"), 10000));
        assertFalse(Screens.texts(list).contains("选TA"));
    }

    @Test
    public void likeAnApplication() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity detail = open("1004", "Calculus textbook");
        RecyclerView applies = detail.findViewById(R.id.applyRecyclerView);
        assertTrue(Screens.waitFor(() -> applies.getChildCount() == 2, 10000));
        applies.getChildAt(0).findViewById(R.id.apply_like_status).performClick();
        // The first row is fetched again inside the lambda on each poll, so a row rebound after
        // the like is still read.
        assertTrue(Screens.waitFor(() -> "1".equals(((TextView) applies.getChildAt(0).findViewById(R.id.apply_like_counts)).getText().toString()), 10000));
    }

    @Test
    public void takersOfATreasureAreListed() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u502");
        Activity detail = open("1006", "USB-C cables x3");
        // Uses topic 1006. The wait is on the takers count line, and the taker's name is checked
        // afterwards without waiting.
        assertTrue(Screens.waitFor(() -> Screens.texts(detail).contains("1人已成功领到"), 10000));
        assertTrue(Screens.texts(detail).contains("Lin"));
    }
}
