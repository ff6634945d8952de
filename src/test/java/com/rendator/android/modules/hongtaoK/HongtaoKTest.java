/*
 * Sets up, for u501, a jackpot on topic 1003 and the fan reward plan, using each screen's editors
 * and submit button. openJackpot returns only after the balance of 120 has shown. submit fills in
 * the budget and the price and clicks once. The tests check that saved values come back when a
 * screen is reopened, and that budget rules are reported as toasts.
 */
package com.rendator.android.modules.hongtaoK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A Hongtao-K jackpot on one's own treasure, and the fan reward plan. */
@RunWith(RobolectricTestRunner.class)
public class HongtaoKTest {

    private static Activity openJackpot() throws Exception {
        ARouter.getInstance().build("/app/publish_hongtaok").withString("topicId", "1003").navigation();
        Activity screen = Screens.next();
        TextView balance = screen.findViewById(R.id.userTotalPoint);
        // The balance arrives later; the tests use the screen only once it reads 120.
        assertTrue(Screens.waitFor(() -> "120".equals(balance.getText().toString()), 5000));
        return screen;
    }

    private static void submit(Activity screen, String budget, String price) {
        ((EditText) screen.findViewById(R.id.pointEditor)).setText(budget);
        ((EditText) screen.findViewById(R.id.priceEditor)).setText(price);
        // A single click; what follows (a new screen or a toast) is checked by the caller.
        screen.findViewById(R.id.submitBtn).performClick();
    }

    @Test
    public void jackpotIsSetUpAndTheTreasureOpens() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity screen = openJackpot();
        // A budget of 50 at 5 each pays for 10 rewards, enough to pass.
        submit(screen, "50", "5");
        Activity detail = Screens.next();
        assertNotNull(detail);
        // Success opens the treasure's detail and finishes the setup screen.
        assertTrue(screen.isFinishing());

        Activity again = openJackpot();
        // Reopening shows the saved budget and price.
        assertEquals("50", ((EditText) again.findViewById(R.id.pointEditor)).getText().toString());
        assertEquals("5", ((EditText) again.findViewById(R.id.priceEditor)).getText().toString());
    }

    @Test
    public void budgetMustCoverFiveRewardsAndTheBalance() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity screen = openJackpot();
        // 23 at 5 each pays for only 23 / 5 = 4 whole rewards, under the five needed, so the toast
        // names 4.
        submit(screen, "23", "5");
        // A condition that is never true turns waitFor into a plain 300 ms wait.
        Screens.waitFor(() -> false, 300);
        assertEquals("预算只够奖励4人围观，建议再改下吧", ShadowToast.getTextOfLatestToast());
        // 500 is more than the 120 balance; this toast is read at once, without the wait used
        // above.
        submit(screen, "500", "5");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        Screens.waitFor(() -> false, 300);
        // After both refusals, the setup screen stays open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void fanRewardPlanIsSwitchedOnWithItsAmounts() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/fans_reward_setting").navigation();
        Activity screen = Screens.next();
        // The balance line must show 120 before the plan is edited.
        assertTrue(Screens.waitFor(() -> Screens.texts(screen).contains("余额共有 120 朵"), 5000));
        ((CompoundButton) screen.findViewById(R.id.rewardSwitch)).setChecked(true);
        // A one-second pause after switching on, before the amounts are typed.
        Screens.waitFor(() -> false, 1000);
        ((EditText) screen.findViewById(R.id.priceEditor)).setText("4");
        ((EditText) screen.findViewById(R.id.totalEditor)).setText("40");
        // A price of 4 with a total of 40.
        screen.findViewById(R.id.submitBtn).performClick();
        assertTrue(Screens.waitFor(screen::isFinishing, 5000));

        ARouter.getInstance().build("/app/fans_reward_setting").navigation();
        Activity again = Screens.next();
        // The saved plan reopens switched on and keeps its total of 40.
        assertTrue(Screens.waitFor(() -> ((CompoundButton) again.findViewById(R.id.rewardSwitch)).isChecked(), 5000));
        assertEquals("40", ((EditText) again.findViewById(R.id.totalEditor)).getText().toString());
    }
}
