/*
 * Drives the new-user zone, where treasures are bid for in flowers. The open helper points the app
 * at the backend, logs a user in and waits for the zone's list. bidSheet then taps a treasure's
 * row and returns the popup that opens. The tests follow a bid to the order and payment screens
 * and back to the lowered balance. They also check the two refusals, and that a balance equal to
 * the price is enough to bid.
 */
package com.rendator.android.modules.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.modules.order.ConfirmPreOrderActivity;
import com.rendator.android.modules.payment.PayTypeSelectActivity;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** New-user zone: cheap treasures, a bid in flowers, then the order. */
@RunWith(RobolectricTestRunner.class)
public class ForNewUserActivityTest {

    /**
     * The wait on the rice cooker row makes sure the list has loaded before bidSheet searches its
     * rows.
     */
    private Activity open(String user) throws Exception {
        Backend.pointApp();
        Backend.loginAs(user);
        ARouter.getInstance().build("/app/new_user").navigation();
        Activity zone = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(zone).contains("Rice cooker, 3L"), 10000));
        return zone;
    }

    /** Opens the bid sheet of the treasure titled {@code title}. */
    private View bidSheet(Activity zone, String title) {
        RecyclerView list = zone.findViewById(R.id.recyclerView);
        // Only rows currently laid out as children are searched, so a treasure scrolled out of
        // view is not found and the error below is thrown.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.topic_name)).getText().toString())) {
                row.performClick();
                // The row's click opens the bid sheet as a popup window, which Robolectric records
                // on the application as its latest one.
                PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return sheet.getContentView();
            }
        }
        throw new AssertionError("no treasure " + title);
    }

    @Test
    public void takingACheapTreasureOrdersItForItsPriceLessTheCuts() throws Exception {
        Activity zone = open("u501");
        assertTrue(((TextView) zone.findViewById(R.id.userInfo)).getText().toString().startsWith("我有120朵红花"));
        assertTrue(Screens.texts(zone).contains("Watering can"));
        assertTrue(Screens.waitFor(() -> ((ImageView) zone.findViewById(R.id.banner_image)).getDrawable() != null, 10000));

        View sheet = bidSheet(zone, "Rice cooker, 3L");
        // The sheet shows the 20-flower price of the rice cooker.
        assertEquals("20朵", ((TextView) sheet.findViewById(R.id.mTvFlowerCost)).getText().toString());
        sheet.findViewById(R.id.mBtConfirm).performClick();

        Activity confirm = Screens.next();
        assertEquals(ConfirmPreOrderActivity.class, confirm.getClass());
        assertTrue(Screens.waitFor(() -> Screens.texts(confirm).contains("Zhejiang Hangzhou Xihu 12 Wensan Rd"), 10000));
        confirm.findViewById(R.id.tvOrder).performClick();
        assertEquals(PayTypeSelectActivity.class, Screens.next().getClass());
        ARouter.getInstance().build("/app/new_user").navigation();
        Activity again = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(again).contains("Rice cooker, 3L"), 10000));
        // 120 - (20 - 3) = 103: the starting balance less the price after the friend's cut.
        assertTrue(GrowthScreens.text(again, R.id.userInfo).startsWith("我有103朵红花"));  // 20 less the friend's 3
    }

    @Test
    public void bidIsRefusedOnOnesOwnTreasureAndWithoutEnoughFlowers() throws Exception {
        Activity zone = open("u501");
        View sheet = bidSheet(zone, "Monstera cutting");
        View confirm = sheet.findViewById(R.id.mBtConfirm);
        confirm.performClick();
        assertTrue(Screens.waitFor(() -> GrowthScreens.dialogTexts().contains("this is your own treasure"), 5000));
        // The confirm button stays enabled and the zone stays open, so the refusal comes only as a
        // dialog.
        assertTrue(confirm.isEnabled());
        assertFalse(zone.isFinishing());

        Activity poor = open("u504");
        // u504 has 15 flowers, fewer than the 20-flower price, so the confirm button is disabled
        // before any tap.
        assertFalse(bidSheet(poor, "Rice cooker, 3L").findViewById(R.id.mBtConfirm).isEnabled());
    }

    @Test
    public void flowersJustCoveringThePriceMayBid() throws Exception {
        // The two arguments differ only in the credit value, 15 against 20, which is how u504's
        // seeded balance is raised to exactly the price for this test.
        Backend.pointApp("\"credit\": 15, \"lastVisitTime\"", "\"credit\": 20, \"lastVisitTime\"");  // u504 has exactly the 20
        Backend.loginAs("u504");
        ARouter.getInstance().build("/app/new_user").navigation();
        Activity zone = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(zone).contains("Rice cooker, 3L"), 10000));
        assertTrue(bidSheet(zone, "Rice cooker, 3L").findViewById(R.id.mBtConfirm).isEnabled());
    }
}
