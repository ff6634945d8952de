/*
 * Opens the detail of post 1008 through RouterManager as u501 and waits for its text. It then taps
 * the sponsor button and expects the sponsor count to go from 1 to 2.
 */
package com.rendator.android.modules.garden;

import android.app.Activity;
import android.widget.TextView;

import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.support.thirdparty.arouter.RouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A post's (dynamic's) detail with its sponsors: sponsoring it a flower adds the visitor. */
@RunWith(RobolectricTestRunner.class)
public class NewDynamicDetailActivityTest {

    @Test
    public void postShowsItsSponsorsAndTakesANewOne() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        RouterManager.INSTANCE.dynamicDetailPostcard("1008", false, "").navigation();
        Activity detail = Screens.next();
        assertEquals(NewDynamicDetailActivity.class, detail.getClass());
        // The latest toast is used as the assertion message, so a failed load reports whatever
        // message the screen showed.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                Screens.waitFor(() -> Screens.texts(detail).contains("Notes on padding and straps."), 10000));
        // Both the count and the sponsor button are looked up inside containerSponsors, so ids
        // reused elsewhere on the screen are not matched.
        TextView count = detail.findViewById(R.id.containerSponsors).findViewById(R.id.tvCount);
        assertTrue(Screens.waitFor(() -> "1".equals(count.getText().toString()), 10000));
        detail.findViewById(R.id.containerSponsors).findViewById(R.id.ivSponsor).performClick();
        assertTrue(Screens.waitFor(() -> "2".equals(count.getText().toString()), 10000));
    }
}
