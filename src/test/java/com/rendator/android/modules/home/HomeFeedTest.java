/*
 * Opens the main screen without logging in and walks its treasure feed: it waits for the first
 * page, then scrolls to the end until the adapter holds 16 items. It then scrolls back and opens
 * the first card, expecting the detail screen for that treasure.
 */
package com.rendator.android.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home feed: its first page of the backend's treasures, the next page at the list's end, a card opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Test
    public void feedPagesThroughTheTreasuresAndOpensOne() throws Exception {
        Backend.pointApp();
        ARouter.getInstance().build("/app/main").navigation();
        Activity main = Screens.next();
        RecyclerView list = main.findViewById(R.id.mainTopicFragmentRv);
        assertTrue(Screens.waitFor(() -> Screens.texts(main).contains("Rice cooker, 3L"), 10000));
        // A scroll far beyond any content reaches the end of the list, where the next page is
        // expected to load.
        list.scrollBy(0, 100000);
        // 16 items in total once the second page is in.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 16, 10000));

        list.scrollToPosition(0);
        // Idle so that row 0 is laid out again; otherwise findViewHolderForAdapterPosition could
        // return null.
        Screens.idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = Screens.next();
        // The class is compared by simple name only.
        assertEquals("NewTopicDetailActivity", detail.getClass().getSimpleName());
        // A prefix match, since the detail text may go on after the title.
        assertTrue(Screens.waitFor(() -> Screens.texts(detail).stream().anyMatch(t -> t.startsWith("Rice cooker, 3L")), 10000));
    }
}
