/*
 * Hosts VideoPlaybackFragment in a minimal BaseActivity, logged in as u502. It checks that room
 * 7001's videos load, that sponsoring a row raises its count, that liking it shows a toast, and
 * that an unknown room shows the error view. Every check waits on the UI, because the list and the
 * row actions fill in only after backend replies.
 */
package com.rendator.android.modules.pk.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.common.base.BaseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A PK's video playback list: the room's recorded videos, liked and sponsored from their rows. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackFragmentTest {

    /** The playback page lives in one of the app's base activities, whose presenters and adapters reach it. */
    public static class Host extends BaseActivity {
        @Override
        protected void initView(Bundle savedInstanceState) {
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
        }

        @Override
        protected void initListener() {
        }

        @Override
        protected int getLayoutId() {
            // Gives no layout of its own; the test adds the fragment into android.R.id.content.
            return 0;
        }
    }

    @Test
    public void listsTheRoomsVideosAndLikesAndSponsorsOne() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u502");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow attaches the fragment at once, so the waits below start with its view in
        // place.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VideoPlaybackFragment.Companion.newInstance("7001", "1", null)).commitNow();
        assertTrue(Screens.waitFor(() -> Screens.texts(host).contains("A short video of the shelf."), 8000));

        RecyclerView list = host.findViewById(R.id.feedVideoRecycler);
        // Only the first laid-out row is used.
        View row = list.getChildAt(0);
        TextView sponsors = row.findViewById(R.id.mSponsorCountTv);
        // Before any sponsor, the count label holds a word rather than 0. After one sponsor it
        // must read 1.
        assertEquals("打赏", sponsors.getText().toString());
        row.findViewById(R.id.mSponsorLl).performClick();
        assertTrue(Screens.waitFor(() -> "1".equals(sponsors.getText().toString()), 8000));

        row.findViewById(R.id.mCollectionLl).performClick();
        assertTrue(Screens.waitFor(() -> "liked".equals(ShadowToast.getTextOfLatestToast()), 8000));

        // replace swaps in a fragment for room 9999, so the old list is gone before the error view
        // is checked.
        host.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, VideoPlaybackFragment.Companion.newInstance("9999", "1", null)).commitNow();
        assertTrue(Screens.waitFor(() -> host.findViewById(R.id.errorView).getVisibility() == View.VISIBLE, 8000));  // no such room
    }
}
