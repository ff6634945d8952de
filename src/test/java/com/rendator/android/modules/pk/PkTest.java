/*
 * Robolectric tests for the PK flow. Each starts either from an invitation banner built on a bare
 * host activity or from PkNavigator with a finished RoomData. invitation puts a banner for room
 * 7001 on the host's content view. Accepting, refusing or the result dialog's again button then
 * drive the app against the backend set by Backend.pointApp. ticking moves the main looper's
 * clock, which time-based steps such as round changes and the waiting room's polling need. The
 * rematch test also acts as the opponent, posting that user's own join request over HTTP with that
 * user's token.
 */
package com.rendator.android.modules.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.rendator.android.R;
import com.rendator.android.modules.pk.pkactivity.PkActivity;
import com.rendator.android.modules.pk.room.PkNavigator;
import com.rendator.android.modules.pk.waitpk.WaitPkActivity;
import com.rendator.android.modules.pk.widget.InvitedNotifyView;
import com.rendator.android.modules.pk.widget.NextRoundPromptDialog;
import com.rendator.android.modules.pk.widget.PkResultDialog;
import com.rendator.android.netdata.pk.InvitedData;
import com.rendator.android.netdata.pk.RoomData;
import com.rendator.android.netdata.pk.RoomUser;
import com.rendator.android.netdata.pk.UserMessage;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A video PK: the invitation banner, the room pages the navigator opens, its rounds, giving up and the result. */
@RunWith(RobolectricTestRunner.class)
public class PkTest {

    /** Stand-in room 7001: user u502 invites u501. */
    private static InvitedNotifyView invitation(Activity host) {
        InvitedNotifyView banner = new InvitedNotifyView(host);
        // The banner is given its host activity. setContent then fills it from an InvitedData that
        // carries only the room number.
        banner.setMActivity(host);
        InvitedData data = new InvitedData();
        data.setRoomNumber("7001");
        banner.setContent(data);
        // Making the banner the host's content attaches it to a window, so its clicks and
        // visibility changes act as they would on screen.
        host.setContentView(banner);
        return banner;
    }

    /** Runs the main looper with its clock for up to ms, so the room poller's one-second ticks come due. */
    private static boolean ticking(java.util.function.BooleanSupplier condition, long ms) throws InterruptedException {
        return Screens.waitFor(() -> {
            // Each check moves the main looper's clock 500 ms and runs what came due. Simulated
            // time therefore grows with every poll of waitFor, not with wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.getAsBoolean();
        }, ms);
    }

    @Test
    public void acceptedInvitationOpensTheMatchWhoseRoundsMoveAndGivingUpShowsTheResult() throws Exception {
        // Rounds are cut from 30000 to 2000 ms, so the next-round prompt comes due within the 8000
        // ms wait below.
        Backend.pointApp("\"roundMs\": 30000", "\"roundMs\": 2000");
        Backend.loginAs("u501");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InvitedNotifyView banner = invitation(host);

        banner.findViewById(R.id.viewInvitedNotifyAcceptTv).performClick();
        Activity match = Screens.next();
        assertTrue(match instanceof PkActivity);
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(Screens.texts(match).containsAll(Arrays.asList("Zhou", "Lin")));
        // With 2000 ms rounds, the next-round prompt must show once the looper clock has moved
        // past a round.
        assertTrue(ticking(() -> ShadowDialog.getLatestDialog() instanceof NextRoundPromptDialog, 8000));

        // Back brings up the exit dialog. Its give-up button ends the match, and the result dialog
        // follows.
        match.onBackPressed();
        Dialog giveUp = ShadowDialog.getLatestDialog();
        giveUp.findViewById(R.id.widgetPkExitDialogGiveUp).performClick();
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PkResultDialog, 8000));
        TextView prompt = ShadowDialog.getLatestDialog().findViewById(R.id.widgetPkResultDialogPromptTv);
        assertEquals("再来一轮你肯定赢", prompt.getText().toString());
    }

    @Test
    public void refusedInvitationClosesTheRoomSoJoiningFails() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InvitedNotifyView banner = invitation(host);

        // Refusing first shows the reason options; picking the fourth sends the refusal and hides
        // the banner.
        banner.findViewById(R.id.viewInvitedNotifyNoAcceptTv).performClick();
        assertEquals(View.VISIBLE, banner.findViewById(R.id.viewInvitedNotifyNoAcceptOptionLl).getVisibility());
        banner.findViewById(R.id.viewInvitedNotifyNoAcceptOptionFourTv).performClick();
        assertTrue(Screens.waitFor(() -> banner.getVisibility() == View.GONE, 8000));

        // A fresh banner for the same room. After the refusal, accepting must give the over toast
        // and start no activity.
        InvitedNotifyView again = invitation(host);
        again.findViewById(R.id.viewInvitedNotifyAcceptTv).performClick();
        assertTrue(Screens.waitFor(() -> "this PK is over".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void rematchWaitsForTheOpponentThenStartsTheMatch() throws Exception {
        // pointApp returns the backend's base URL, used below for the opponent's own request.
        String backend = Backend.pointApp();
        Backend.loginAs("u501");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RoomData over = new RoomData();
        over.setUserId("u501");
        over.setRoomNumber("7001");
        over.setStatus(4);
        over.setWinStatus(1);
        over.setRoomUserList(Arrays.asList(player("u502", "Zhou"), player("u501", "Lin")));
        // With this status and winStatus, navigate puts up the result dialog on host, whose again
        // button is clicked next.
        PkNavigator.Companion.navigate(host, over, false);
        ShadowDialog.getLatestDialog().findViewById(R.id.widgetPkResultDialogAgainTv).performClick();

        Activity waiting = Screens.next();
        assertTrue(waiting instanceof WaitPkActivity);
        assertTrue(Screens.texts(waiting).contains("等待对方加入…"));

        // u502 joins room 7002 with its own token. The reply is also the assertion message, so a
        // failure shows what the backend said.
        String challenged = post(backend + "/ja093/quiz_rank/join", "test-token-u502", "{\"roomNumber\":\"7002\"}");
        assertTrue(challenged, challenged.contains("\"status\": 3"));
        // The waiting screen only notices the join as the looper clock moves, so ticking is used.
        // peek leaves the intent for the next step to take.
        assertTrue(ticking(() -> shadowOf(waiting).peekNextStartedActivity() != null, 8000));
        assertEquals(PkActivity.class.getName(), shadowOf(waiting).getNextStartedActivity().getComponent().getClassName());
    }

    private static RoomUser player(String id, String name) {
        RoomUser user = new RoomUser();
        user.setUserId(id);
        UserMessage message = new UserMessage();
        message.setName(name);
        user.setUserMessage(message);
        return user;
    }

    /** The opponent's own request to the stand-in. */
    private static String post(String url, String token, String json) throws Exception {
        // setDoOutput is needed before getOutputStream. The body is written and the stream closed
        // before the reply is read. A non-2xx reply makes getInputStream throw an IOException,
        // which fails the test.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("X-Token", token);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
