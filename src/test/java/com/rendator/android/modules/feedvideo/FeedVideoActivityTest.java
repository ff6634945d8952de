/*
 * Opens /app/feedvideo for topic 1009 with hashtag 14 and checks that the player page shows the
 * topic's title and text. It also checks that the page's CustomVideoPlayer reaches the playing
 * state within 3 s.
 */
package com.rendator.android.modules.feedvideo;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.modules.feedvideo.player.CustomVideoPlayer;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Watching a topic's video: /app/feedvideo opens the player page with the topic's title and text, and plays its video. */
@RunWith(RobolectricTestRunner.class)
public class FeedVideoActivityTest {

    @Test
    public void routeOpensTheTopicsVideoWithItsTitleAndText() throws Exception {
        Backend.pointApp();
        // The device's media player knows every source as a 30 s clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        ARouter.getInstance().build("/app/feedvideo")
                .withString("id", "1009").withString("topic_id", "1009").withString("hashTagId", "14")
                .navigation();
        Activity page = Screens.next();
        assertTrue(page instanceof FeedVideoActivity);
        // The title appears only once the topic has loaded, so it is polled for up to 8 s; the
        // body text is checked once the title is there.
        assertTrue(Screens.waitFor(() -> Screens.texts(page).contains("Bookshelf tour"), 8000));
        assertTrue(Screens.texts(page).contains("A short video of the shelf."));
        CustomVideoPlayer player = page.findViewById(R.id.feedVideoPlayer);
        // Playback starts asynchronously, so the player's state is polled against
        // GSYBaseVideoPlayer's playing constant.
        assertTrue(Screens.waitFor(() -> player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, 3000));
    }
}
