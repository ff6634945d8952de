/*
 * Checks two of u501's lists against the backend data. On the collections screen, once its
 * treasures tab is clicked, the liked rice cooker must show. The videos screen, opened on its own
 * route, must show the thank-you video's title.
 */
package com.rendator.android.modules.mine;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My collections (liked treasures tab) and my thank-you videos. */
@RunWith(RobolectricTestRunner.class)
public class CollectionIndexActivityTest {

    @Test
    public void treasuresTabListsWhatILiked() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/collection_index").navigation();
        Activity activity = Screens.next();
        // The treasures tab is chosen before its list is read.
        activity.findViewById(R.id.mTopicsView).performClick();
        // A substring match, since a card's text may hold more than the title.
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).stream().anyMatch(t -> t.contains("Rice cooker, 3L")), 10000));
    }

    @Test
    public void sentTabListsMyThankYouVideos() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        // The videos list has its own route rather than being opened as a tab of the collections
        // screen.
        ARouter.getInstance().build("/app/videos_index").navigation();
        Activity activity = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).contains("Bookshelf tour"), 10000));
    }
}
