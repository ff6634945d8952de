/*
 * Checks the hot feed in three steps. First the initial page loads with its banner gardens and
 * posts. Then scrolling to the end loads a further page. Finally a banner opens its garden's page.
 * The post count taken before scrolling is the baseline the next-page wait compares against.
 */
package com.rendator.android.modules.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hot feed (/app/hot_feed): the banner gardens and the most viewed posts; a banner garden opens its page. */
@RunWith(RobolectricTestRunner.class)
public class HotFeedActivityTest {

    @Test
    public void hotFeedShowsBannerGardensAndHotPosts() throws Exception {
        Backend.pointApp();
        ARouter.getInstance().build("/app/hot_feed").navigation();
        Activity hot = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(hot).stream().anyMatch(t -> t.endsWith("Watering can\nMetal, 2L.")), 10000));
        assertTrue(Screens.texts(hot).contains("Home & Kitchen"));
        RecyclerView posts = hot.findViewById(R.id.recyclerView);
        ImageView tile = posts.getChildAt(0).findViewById(R.id.actorAvatar);  // the post's garden, as its avatar
        // The avatar image loads after the row text, so its drawable is awaited separately.
        assertTrue(Screens.waitFor(() -> tile.getDrawable() != null, 10000));
        int firstPage = posts.getAdapter().getItemCount();
        ((ViewGroup) hot.findViewById(R.id.refresh_layout)).getChildAt(0).scrollTo(0, 100000);  // the feed's end: its next page
        assertTrue(Screens.waitFor(() -> posts.getAdapter().getItemCount() > firstPage, 10000));

        RecyclerView banners = hot.findViewById(R.id.recommend_recycler_view);
        // The banner at adapter position 2 is the Plants garden, which the wait below confirms.
        banners.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity garden = Screens.next();
        assertEquals("GardenIndexActivity", garden.getClass().getSimpleName());
        assertTrue(Screens.waitFor(() -> Screens.texts(garden).contains("Plants"), 10000));
    }
}
