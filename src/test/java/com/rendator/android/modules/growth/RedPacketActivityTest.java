/*
 * Drives the sign-in red-packet screens against the test backend for users u502 and u501. In the
 * first test, each user opens today's packet in turn and lands on the balance screen with 10.1.
 * For u501 the test also checks the share list, a refused cash-out and an accepted one. The second
 * test opens the balance screen directly and checks that the cash-out control opens no dialog
 * while the balance is still short of the minimum.
 */
package com.rendator.android.modules.growth;

import static com.rendator.android.modules.growth.GrowthScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in red packet, each user's own: open today's packet, see the balance and the share list, cash out. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketActivityTest {

    /** Types the amount into the cash-out dialog and confirms it. */
    private static void cashOut(Activity packets, String amount) {
        // Clicking the cash image opens the amount dialog, which is then what ShadowDialog reports
        // as the latest dialog.
        packets.findViewById(R.id.mIvCash).performClick();
        // The amount dialog is the support-library AlertDialog, while the success message read
        // later is a framework AlertDialog, so each needs its own cast.
        android.support.v7.app.AlertDialog input = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.mEt)).setText(amount);
        // The positive button sends the typed amount; callers check the outcome afterwards through
        // a toast or a dialog.
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void openingTodaysPacketReachesTheCashOutMinimumAndCashesOut() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u502");
        ARouter.getInstance().build("/app/sign_in_red_packet_get").navigation();
        // The open button on the packet screen leads to the balance screen, taken next.
        Screens.next().findViewById(R.id.mIvOpen).performClick();
        Activity others = Screens.next();
        assertTrue(Screens.waitFor(() -> text(others, R.id.mTvMoney).equals("10.1"), 10000));

        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/sign_in_red_packet_get").navigation();
        Activity get = Screens.next();
        get.findViewById(R.id.mIvOpen).performClick();
        Activity packets = Screens.next();
        // Opening the packet is expected to finish the opening screen once the balance screen
        // starts.
        assertTrue(get.isFinishing());
        assertTrue(Screens.waitFor(() -> text(packets, R.id.mTvMoney).equals("10.1"), 10000));
        List<String> shown = Screens.texts(packets);
        // The collected texts become the failure message, so a miss shows what the screen did
        // display.
        assertTrue(shown.toString(), shown.contains("¥0.3") && shown.contains("¥0.5"));

        // 50 is above the 10.1 balance and is refused with a toast; String.valueOf turns a missing
        // toast into "null", so startsWith never throws while waiting.
        cashOut(packets, "50");
        assertTrue(Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("amount must be"), 5000));

        // 10 fits within the balance and is expected to bring up the success dialog.
        cashOut(packets, "10");
        assertTrue(Screens.waitFor(() -> GrowthScreens.dialogTexts().contains("提现成功"), 5000));
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the balance drops from 10.1 to 10.1 - 10 = 0.1.
        assertTrue(Screens.waitFor(() -> text(packets, R.id.mTvMoney).equals("0.1"), 5000));
    }

    @Test
    public void cashOutStaysClosedBelowTheMinimum() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/sign_in_red_packet").navigation();
        Activity packets = Screens.next();
        // The remaining-amount line is expected to say 0.2 yuan are still missing before cash-out.
        assertTrue(Screens.waitFor(() -> text(packets, R.id.mTvRemain).equals("还差0.2元可提现"), 10000));
        // The latest dialog is recorded first, so the check below does not depend on there being
        // no dialog at all.
        Dialog before = ShadowDialog.getLatestDialog();
        packets.findViewById(R.id.mIvCash).performClick();
        // The latest dialog is unchanged, which shows the click opened no amount dialog.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
