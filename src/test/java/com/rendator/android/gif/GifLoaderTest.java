/*
 * Hosts an ImageView in a blank activity and asks GifLoader to play a drawable GIF with a
 * completion callback. It then advances the main looper's clock in 200 ms steps until the callback
 * runs. Finally it checks that the view was given a drawable.
 */
package com.rendator.android.gif;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import com.rendator.android.R;
import com.rendator.android.testing.Screens;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A GIF shown once: the view gets the animation, and the callback fires when its frames have played. */
@RunWith(RobolectricTestRunner.class)
public class GifLoaderTest {

    @Test
    public void showsTheGifAndCallsBackWhenItHasPlayed() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(host);
        host.setContentView(view);
        AtomicBoolean done = new AtomicBoolean();
        GifLoader.INSTANCE.loadGif(R.drawable.ic_collection_anim02, view, () -> done.set(true), null, 1);
        assertTrue(Screens.waitFor(() -> {
            // Each poll moves the paused main looper 200 ms ahead so that frame timers fire.
            // Without this the animation would not advance, and the 8000 ms cap would run out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return done.get();
        }, 8000));
        assertTrue(view.getDrawable() != null);
    }
}
