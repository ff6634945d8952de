/*
 * Robolectric tests that open treasure 1001's detail through NewTopicDetailActivityTest.open, tap
 * share and wait for the panel to list the copy-link entry. platform walks the panel's grid to
 * find the cell with a matching title, and fails with all screen texts when none matches. Each
 * test picks one cell. Copy link puts the share URL on the clipboard. Weibo, once added to the
 * backend's platform list, ends in a failure toast and a ShareEvent. The poster entry opens
 * PosterShareActivity with the treasure image.
 */
package com.rendator.android.modules.support;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;

import com.rendator.support.modules.share.ShareAgent;
import com.rendator.support.thirdparty.eventbus.event.ShareEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.rendator.android.modules.topic.NewTopicDetailActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sharing a treasure from its detail: the share panel from the backend's share info, copying its link, its poster. */
@RunWith(RobolectricTestRunner.class)
public class ShareTopicTest {

    /** The share panel's platform cell titled title. */
    private static View platform(Activity panel, String title) {
        ViewGroup grid = panel.findViewById(R.id.recycler);
        // Searches only the grid's direct children, which are the cells laid out now.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            TextView text = cell.findViewById(R.id.title);
            // contentEquals compares with the view's CharSequence text directly; a cell without a
            // title view is skipped.
            if (text != null && title.contentEquals(text.getText())) {
                return cell;
            }
        }
        throw new AssertionError("no platform " + title + " in " + Screens.texts(panel));
    }

    private static Activity panel() throws Exception {
        Activity detail = open("1001", "Rice cooker, 3L");
        detail.findViewById(R.id.ivShare).performClick();
        Activity panel = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(panel).contains("复制链接"), 10000));
        return panel;
    }

    @Test
    public void copyLinkPutsTheTreasuresLinkOnTheClipboard() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity panel = panel();
        platform(panel, "复制链接").performClick();
        // Runs queued work so the clipboard write is done before it is read.
        Screens.idle();
        ClipboardManager clip = (ClipboardManager) panel.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the end of the link is checked, so the host part may vary.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/web/share?topicId=1001"));
    }

    @Test
    public void weiboIsOfferedAndAnswersThatItIsNotInstalled() throws Exception {
        // Inserts weibo between qq and link in the backend's platform list, so the panel offers
        // it.
        Backend.pointApp("\"qq\", \"link\"", "\"qq\", \"weibo\", \"link\"");
        Backend.loginAs("u501");
        Activity panel = panel();
        Results results = new Results();
        // EventBus.getDefault is shared, so Results is registered just before the tap and
        // unregistered after the toast, and events from other tests cannot reach it.
        EventBus.getDefault().register(results);
        platform(panel, "新浪微博").performClick();
        assertTrue(Screens.waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()), 3000));
        EventBus.getDefault().unregister(results);
        assertEquals(Arrays.asList(ShareAgent.SHARE_FAILURE), results.codes);  // the share event tells a failure
    }

    public static class Results {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void onShare(ShareEvent event) {
            // Keeps each event's result code in arrival order, so the test can require exactly one
            // failure.
            codes.add(event.getResultCode());
        }
    }

    @Test
    public void posterOpensWithTheTreasuresImage() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity panel = panel();
        // The poster cell starts a new activity instead of sharing.
        platform(panel, "生成海报").performClick();
        Activity poster = Screens.next();
        assertEquals(PosterShareActivity.class, poster.getClass());
        assertTrue(Screens.waitFor(() -> ((android.widget.ImageView) poster.findViewById(R.id.mImage)).getDrawable() != null, 10000));
    }
}
