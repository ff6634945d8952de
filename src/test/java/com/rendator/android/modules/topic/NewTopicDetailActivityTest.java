/*
 * Covers the treasure detail opened through RouterManager's topic-detail postcard: what a visitor
 * and the giver see, liking and following, the report menu, the reading countdown and the
 * logged-out path. Three public helpers serve the other topic tests. open navigates and waits for
 * the title, ask posts JSON straight to the backend with u501's token to read state the UI does
 * not show, and toast polls for a given toast. Each test starts with Backend.pointApp, whose
 * returned base URL is what ask needs. Most tests then log in before opening the screen.
 */
package com.rendator.android.modules.topic;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.rendator.android.R;
import com.rendator.android.modules.garden.GardenIndexActivityTest;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.support.thirdparty.arouter.RouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.rendator.android.testing.Screens.dialog;
import static com.rendator.android.testing.Screens.texts;
import static org.robolectric.Shadows.shadowOf;

/** A treasure's detail, opened the way the feed opens it, and what a visitor does there. */
@RunWith(RobolectricTestRunner.class)
public class NewTopicDetailActivityTest {

    /**
     * Routes with an empty second argument and returns once some shown text starts with the title.
     * Backend setup and login must come first, because the screen loads as soon as it starts.
     */
    public static Activity open(String topicId, String title) throws Exception {
        RouterManager.INSTANCE.topicDetailPostcard(topicId, "").navigation();
        Activity activity = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).stream().anyMatch(t -> t.startsWith(title)), 10000));
        return activity;
    }

    /** Asks the backend stand-in directly, as user u501. */
    public static String ask(String base, String path, String json) throws Exception {
        // setDoOutput makes HttpURLConnection send a body, which turns the request into a POST.
        // The fixed token header makes the request count as u501's whichever user the app is
        // logged in as.
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("X-Token", "test-token-u501");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // The \A delimiter makes the Scanner return the whole body as one token. On an empty body,
        // next throws NoSuchElementException.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    /**
     * Waits up to ten seconds for the latest toast to equal text exactly. An earlier toast with
     * the same text in the same test would also satisfy it.
     */
    public static boolean toast(String text) throws InterruptedException {
        return Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void detailShowsTheTreasureAndItsGiver() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity activity = open("1001", "Rice cooker, 3L");
        assertTrue(Screens.texts(activity).containsAll(java.util.Arrays.asList("Zhou", "Shanghai | 运费:¥12.0")));  // the freight its order charges
        // u501 is a visitor here and sees the take bar but not edit. giverSeesManageNotTake checks
        // the reverse as u502.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llIWant).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvEdit).getVisibility());
    }

    @Test
    public void aVideoOpensInTheVideoLayout() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u502");
        // Opens topic 1009 without the open helper and waits for two texts at once instead of a
        // title prefix.
        RouterManager.INSTANCE.topicDetailPostcard("1009", "").navigation();
        Activity activity = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).containsAll(java.util.Arrays.asList("Nice shelf.", "Calculus textbook")), 10000));
        assertTrue(Screens.texts(activity).contains("感谢信"));
        // isShown is false when the view or any parent is not visible, so this passes however the
        // video layout hides the take bar.
        assertFalse(activity.findViewById(R.id.llIWant).isShown());
        TextView follow = activity.findViewById(R.id.videoFollowTv);  // u502 follows the giver u501; each tap turns it
        assertEquals("已关注", follow.getText().toString());
        follow.performClick();
        assertTrue(Screens.waitFor(() -> follow.getText().toString().equals("关注"), 10000));
        follow.performClick();
        assertTrue(Screens.waitFor(() -> follow.getText().toString().equals("已关注"), 10000));
    }

    @Test
    public void giverSeesManageNotTake() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u502");
        Activity activity = open("1001", "Rice cooker, 3L");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEdit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llIWant).getVisibility());
        // The giver also does not get the cut entry.
        assertEquals(View.GONE, activity.findViewById(R.id.llCut).getVisibility());
    }

    @Test
    public void likeTogglesTheTreasureOnTheBackend() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity activity = open("1001", "Rice cooker, 3L");
        TextView count = activity.findViewById(R.id.tvLike);
        // Starts at 1. One tap replaces the count with the plain label instead of 0, and a second
        // tap brings back 1, so both directions reach the backend.
        assertEquals("1", count.getText().toString());
        activity.findViewById(R.id.llLike).performClick();
        assertTrue(Screens.waitFor(() -> count.getText().toString().equals("喜欢"), 10000));
        activity.findViewById(R.id.llLike).performClick();
        assertTrue(Screens.waitFor(() -> count.getText().toString().equals("1"), 10000));
    }

    @Test
    public void followTheGiverFromTheHeader() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity activity = open("1001", "Rice cooker, 3L");
        TextView follow = activity.findViewById(R.id.tvAttention);
        follow.performClick();
        assertTrue(Screens.waitFor(() -> follow.getText().toString().equals("已关注"), 10000));
    }

    @Test
    public void followTheTreasuresGardenFromItsHashtag() throws Exception {
        String base = Backend.pointApp();
        Backend.loginAs("u501");
        Activity activity = open("1001", "Rice cooker, 3L");
        ViewGroup tags = activity.findViewById(R.id.containerHashtag).findViewById(R.id.recyclerView);
        // Topic 1001 has exactly one hashtag row. Clicking it opens that garden, whose feed must
        // be loaded before the follow tap.
        assertTrue(Screens.waitFor(() -> tags.getChildCount() == 1, 10000));
        tags.getChildAt(0).performClick();
        Activity garden = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(garden).contains("Home & Kitchen"), 10000));
        assertTrue(GardenIndexActivityTest.feedLoaded(garden));
        garden.findViewById(R.id.attention_container).performClick();
        assertTrue(Screens.waitFor(() -> "已关注".equals(((TextView) garden.findViewById(R.id.attention_btn)).getText().toString()), 10000));
        // Reads u501's follow list from the backend, so the follow is checked as saved and not
        // only as a changed button label.
        assertTrue(ask(base, "/fa055/user/follow/list", "{\"userId\":\"u501\"}").contains("Home & Kitchen"));
    }

    @Test
    public void notInterestedHidesTheTreasureFromTheFeed() throws Exception {
        String base = Backend.pointApp();
        Backend.loginAs("u501");
        Activity activity = open("1001", "Rice cooker, 3L");
        activity.findViewById(R.id.ivReport).performClick();
        // The not-interested entry answers with a toast, and the feed read through ask must then
        // lack the treasure.
        dialog(activity, "report").findViewById(R.id.tvUninteresting).performClick();
        assertTrue(toast("感谢您的反馈"));
        // Page 1 of 50 items. The check relies on the feed holding no more than 50 items, or the
        // treasure could be absent only because it sits on a later page.
        assertFalse(ask(base, "/ma088/as/docs", "{\"pageNum\":1,\"pageSize\":50}").contains("Rice cooker"));
    }

    @Test
    public void reportTheTreasureWithAReason() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity activity = open("1001", "Rice cooker, 3L");
        activity.findViewById(R.id.ivReport).performClick();
        dialog(activity, "report").findViewById(R.id.tvReport).performClick();
        Activity report = Screens.next();
        assertEquals("com.rendator.android.modules.zwc.common.DisLikeActivity", report.getClass().getName());
        assertTrue(Screens.waitFor(() -> Screens.texts(report).contains("Looks like an ad"), 10000));
        android.support.v7.widget.RecyclerView reasons = report.findViewById(R.id.recyclerView);
        // Picks the third reason. getChildAt counts only laid-out children, so at least three
        // reasons must be on screen without scrolling.
        reasons.getChildAt(2).findViewById(R.id.itemView).performClick();
        ((TextView) report.findViewById(R.id.reasonEv)).setText("The same photos appear on a shop page elsewhere.");
        report.findViewById(R.id.sendTv).performClick();
        // Success is an AlertDialog whose title carries the message, read through its shadow.
        assertTrue(Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        assertEquals("举报成功!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void readingTheTreasureEarnsFlowersOnTheCountdown() throws Exception {
        // The stand-in's reading cycle lasts one second here instead of forty.
        Backend.pointApp("\"cycle\": 40", "\"cycle\": 1");
        Backend.loginAs("u501");
        Activity activity = open("1001", "Rice cooker, 3L");
        // Sleeps two seconds of real time, twice the shortened cycle, so a cycle has ended before
        // the pause and resume below.
        Thread.sleep(2000);
        // Back on the page after a cycle has ended, the countdown asks again and shows the flowers earned.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        TextView income = activity.findViewById(R.id.tvIncome);
        // The income label fills after the resume triggers a new request, so it is polled.
        assertTrue(Screens.waitFor(() -> income.getText().toString().equals("+10"), 10000));
    }

    @Test
    public void loggedOutTheCountdownShowsTheReadRecordThenAsksForALogin() throws Exception {
        // No login here. The first tap on the countdown opens a web page on the read-record path,
        // and the second opens the one-key login screen.
        Backend.pointApp();
        Activity activity = open("1001", "Rice cooker, 3L");
        View countdown = activity.findViewById(R.id.countDownView);
        tap(countdown);
        Activity record = Screens.next();
        assertTrue(record.getIntent().getStringExtra("url").endsWith("/activity/share-money/read-record"));
        tap(countdown);
        assertEquals("com.rendator.support.modules.login.ui.akeylogin.AKeyLoginTmpActivity", Screens.next().getClass().getName());
    }

    /**
     * Sends a down then an up at (10, 10) with both event times zero. This goes through
     * dispatchTouchEvent as a finger would, not through performClick.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
