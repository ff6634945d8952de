/*
 * Covers cashing out group money for u501, which first needs a phone check by SMS code.
 * verifyDialog opens the screen, waits for the 3.20 balance, requests the cash out and sends a
 * code. It hands the screen back through a one-element array, and each test then enters a code.
 * Dialogs are found as support fragments by their tags: verify_phone for the check and dialog for
 * the amount.
 */
package com.rendator.android.modules.growth;

import static com.rendator.android.modules.growth.GrowthScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Group money: cash out, after verifying the phone by an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class GroupMoneyActivityTest {

    /**
     * Returns the tagged fragment's view, or null when the fragment is missing or no longer added,
     * so a dismissed dialog reads as null.
     */
    private static View dialog(Activity a, String tag) {
        Fragment f = ((AppCompatActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
        return f == null || !f.isAdded() ? null : f.getView();
    }

    /** Opens the screen for user u501, asks to cash out and sends a code to the phone typed into the verify dialog. */
    private static View verifyDialog(Activity[] screen) throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/group_money_index").navigation();
        // The screen is also stored in screen[0] because the method's return value is already
        // taken by the verify dialog.
        Activity money = screen[0] = Screens.next();
        assertTrue(Screens.waitFor(() -> text(money, R.id.moneyCountTv).equals("3.20"), 10000));
        assertEquals("Lin", text(money, R.id.nickname));
        money.findViewById(R.id.confirmTv).performClick();
        assertTrue(Screens.waitFor(() -> dialog(money, "verify_phone") != null, 5000));
        View verify = dialog(money, "verify_phone");
        ((EditText) verify.findViewById(R.id.mobile_num)).setText("13800000001");
        verify.findViewById(R.id.get_code_tv).performClick();
        assertTrue(Screens.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        return verify;
    }

    @Test
    public void verifiedPhoneCashesOutPartOfTheBalance() throws Exception {
        Activity[] screen = new Activity[1];
        View verify = verifyDialog(screen);
        Activity money = screen[0];
        ((EditText) verify.findViewById(R.id.input_code_et)).setText("246810");
        verify.findViewById(R.id.verify_tv).performClick();
        assertTrue(Screens.waitFor(() -> dialog(money, "dialog") != null, 5000));

        View amount = dialog(money, "dialog");
        ((EditText) amount.findViewById(R.id.inputEV)).setText("5");
        amount.findViewById(R.id.confirm).performClick();
        // 5 is above the 3.20 balance, so the amount is refused with a toast and the dialog stays
        // open for a second try.
        assertEquals("请输入小于余额的金额", ShadowToast.getTextOfLatestToast());
        ((EditText) amount.findViewById(R.id.inputEV)).setText("2");
        amount.findViewById(R.id.confirm).performClick();

        assertTrue(Screens.waitFor(() -> GrowthScreens.dialogTexts().contains("提现成功，请注意查收"), 5000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 3.20 less the 2 cashed out leaves 1.20, shown once the success dialog is confirmed.
        assertTrue(Screens.waitFor(() -> text(money, R.id.moneyCountTv).equals("1.20"), 5000));
    }

    @Test
    public void wrongCodeKeepsTheVerifyDialogOpen() throws Exception {
        Activity[] screen = new Activity[1];
        View verify = verifyDialog(screen);
        ((EditText) verify.findViewById(R.id.input_code_et)).setText("111111");
        verify.findViewById(R.id.verify_tv).performClick();
        // The condition never holds, so this call only pauses before checking that the wrong code
        // left the dialogs as they were.
        Screens.waitFor(() -> false, 1500);
        assertTrue(dialog(screen[0], "verify_phone") != null);
        assertNull(dialog(screen[0], "dialog"));
    }
}
