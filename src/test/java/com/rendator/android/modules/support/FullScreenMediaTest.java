/*
 * Robolectric tests for four full-screen pages, each opened through ARouter with the extras its
 * callers send and closed by its own back button or a tap. host sets up the backend and installs a
 * media info provider on ShadowMediaPlayer. That provider records every data source in played, so
 * a test can check which video the player was handed. playing and shown poll until a GSY player
 * reports the playing state or an ImageView has a drawable. Media URLs are built on the backend's
 * base URL.
 */
package com.rendator.android.modules.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** One video or image full screen, opened by its path with the extras its callers send; each shows what it is given and closes. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenMediaTest {

    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<DataSource> played = new ArrayList<>();

    private String host() throws Exception {
        String host = Backend.pointApp();
        // The device's media player knows every source as a 30 s clip and keeps which it was given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // MediaInfo(30000, 0) also gives each source no preparation delay.
            return new ShadowMediaPlayer.MediaInfo(30000, 0);
        });
        return host;
    }

    private static boolean playing(View player) throws InterruptedException {
        // Casts the view to GSYBaseVideoPlayer and compares getCurrentState with
        // CURRENT_STATE_PLAYING on each poll, for up to 3 s.
        return Screens.waitFor(() -> ((GSYBaseVideoPlayer) player).getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, 3000);
    }

    private static boolean shown(ImageView image) throws InterruptedException {
        return Screens.waitFor(() -> image.getDrawable() != null, 8000);
    }

    @Test
    public void playVideoPlaysTheThankYouVideoAndBackCloses() throws Exception {
        String host = host();
        ARouter.getInstance().build("/app/play_video").withString("videoUrl", host + "/video/thx-1.mp4")
                .withString("placeholderUrl", host + "/img/cover-90x160.png").navigation();
        Activity page = Screens.next();
        assertTrue(playing(page.findViewById(R.id.video_player)));
        // Exactly one source, the video: the placeholder image is never handed to the media
        // player.
        assertEquals(Arrays.asList(DataSource.toDataSource(host + "/video/thx-1.mp4")), played);
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void scaleImagePagesVideosThenImagesFromTheGivenPositionAndATapCloses() throws Exception {
        String host = host();
        // The extras send two images and one video, type scale, and start at position 1.
        ARouter.getInstance().build("/app/scale_image")
                .withStringArrayList("images", new ArrayList<>(Arrays.asList(host + "/img/a-90x90.png", host + "/img/b-90x90.png")))
                .withStringArrayList("videos", new ArrayList<>(Arrays.asList(host + "/video/v.mp4")))
                .withString("type", "scale").withInt("position", 1).navigation();
        Activity page = Screens.next();
        ViewPager pager = page.findViewById(R.id.mImageViewPager);
        // Three pages, one per video and image. The video comes first, so position 1 is the first
        // image, shown as 2/3.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(Screens.texts(page).contains("2/3"));
        ImageView image = pager.findViewById(R.id.image);  // page 1: the first image
        assertTrue(shown(image));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));  // page 0's video starts 500 ms after it is bound
        // Only after the clock has passed the start delay can page 0's video be checked.
        assertTrue(playing(pager.findViewById(R.id.video_player)));
        // played must hold only v.mp4; no image URL is opened as media.
        assertEquals(Arrays.asList(DataSource.toDataSource(host + "/video/v.mp4")), played);
        ((View) image.getParent()).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void imageViewShowsTheUrlAndItsBackIconCloses() throws Exception {
        String host = host();
        // An empty title and fit_image false are passed. The checks are only that the image
        // appears and that the back icon finishes the page.
        ARouter.getInstance().build("/app/imageview").withString("url", host + "/img/thx-tip-270x480.png")
                .withString("title", "").withBoolean("fit_image", false).navigation();
        Activity page = Screens.next();
        assertTrue(shown(page.findViewById(R.id.mImage)));
        page.findViewById(R.id.mIvBack).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void imagePageShowsTheAvatarAndATapCloses() throws Exception {
        String host = host();
        ARouter.getInstance().build("/app/image_page").withString("image", host + "/img/u501-96x96.png")
                .withString("title", "user 501").navigation();
        Activity page = Screens.next();
        assertTrue(shown(page.findViewById(R.id.iv_activityImage_img)));
        // A tap on the root closes the page.
        page.findViewById(R.id.cl_activityImage_root).performClick();
        assertTrue(page.isFinishing());
    }
}
