/*
 * Drives the hashtag catalogue screens through their routes against the test backend. Each test
 * points the app at the backend, opens a screen and takes it with Screens.next(), then waits for
 * backend text to appear before asserting. The first test unfolds and folds the first bubble and
 * opens a leaf; the second opens one hashtag's page of treasures by its id.
 */
package com.rendator.android.modules.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** The hashtag catalogue: its navigation bubbles (one unfolds its children), and the per-hashtag pages of treasures. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueActivityTest {

    @Test
    public void catalogueShowsTheNavigationAndUnfoldsABubble() throws Exception {
        Backend.pointApp();
        ARouter.getInstance().build("/app/hashtag_navigation_list").navigation();
        Activity catalogue = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(catalogue).contains("Plants"), 10000));
        assertTrue(Screens.texts(catalogue).contains("Books"));
        // Child bubbles stay hidden until their parent is unfolded.
        assertFalse(Screens.texts(catalogue).contains("Cuttings"));

        RecyclerView bubbles = catalogue.findViewById(R.id.cata2_rv);
        bubbles.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(Screens.waitFor(() -> Screens.texts(catalogue).contains("Cuttings"), 2000));
        // Unfolding adds one child row: the two top bubbles plus Cuttings make 3.
        assertEquals(3, bubbles.getAdapter().getItemCount());
        bubbles.findViewHolderForAdapterPosition(1).itemView.performClick(); // a leaf opens its Flutter page
        // Only the prefix is checked, because the tab id follows it.
        assertTrue(Screens.texts(Screens.next()).get(0).startsWith("?code=339&tabId="));
        // A second click on the same bubble folds it, so the count drops back to 2.
        bubbles.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(Screens.waitFor(() -> !Screens.texts(catalogue).contains("Cuttings"), 2000));
        assertEquals(2, bubbles.getAdapter().getItemCount());
    }

    @Test
    public void hashtagPagesShowTheirTreasures() throws Exception {
        Backend.pointApp();
        // The page is chosen by the hashtagId extra; id 13 gives the page whose treasures include
        // the Monstera cutting.
        ARouter.getInstance().build("/app/hashtag_topic_list").withInt("hashtagId", 13).navigation();
        Activity pages = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(pages).contains("Monstera cutting"), 10000));
        assertTrue(Screens.texts(pages).contains("Plants"));
    }
}
