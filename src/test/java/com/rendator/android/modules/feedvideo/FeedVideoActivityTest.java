package com.rendator.android.modules.feedvideo;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Watching a topic's video: /app/feedvideo opens the player page with the topic's title and text. */
@RunWith(RobolectricTestRunner.class)
public class FeedVideoActivityTest {

    @Test
    public void routeOpensTheTopicsVideoWithItsTitleAndText() throws Exception {
        Backend.pointApp();
        ARouter.getInstance().build("/app/feedvideo")
                .withString("id", "1009").withString("topic_id", "1009").withString("hashTagId", "14")
                .navigation();
        Activity page = Screens.next();
        assertTrue(page instanceof FeedVideoActivity);
        assertTrue(Screens.waitFor(() -> Screens.texts(page).contains("Bookshelf tour"), 8000));
        assertTrue(Screens.texts(page).contains("A short video of the shelf."));
    }
}
