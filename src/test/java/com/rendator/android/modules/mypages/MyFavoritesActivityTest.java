/*
 * Opens the favourites screen for u504 through ARouter with a userId extra. It then checks that
 * each liked item shows only in its own ViewPager tab: the treasure in tab 1 and the video in tab
 * 0.
 */
package com.rendator.android.modules.mypages;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My favourites: the videos (视频) and the treasures (互送) I liked. */
@RunWith(RobolectricTestRunner.class)
public class MyFavoritesActivityTest {

    @Test
    public void listsTheVideosAndTheTreasuresILikedEachInItsTab() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u504");
        ARouter.getInstance().build("/app/my_favorites_index").withString("userId", "u504").navigation();
        Activity activity = Screens.next();
        // The pager's adapter gives each tab's fragment, so each page's texts can be read on its
        // own rather than the whole screen's.
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
        // The tab 1 page may have no view yet. The null check keeps Screens.texts from being
        // called before it is built.
        assertTrue(Screens.waitFor(() -> tabs.getItem(1).getView() != null
                && Screens.texts(tabs.getItem(1).getView()).stream().anyMatch(t -> t.contains("Succulent set")), 10000));
        assertFalse(Screens.texts(tabs.getItem(1).getView()).stream().anyMatch(t -> t.contains("Bookshelf tour")));
        // Tab 0 is read only after tab 1 has settled. Each tab must hold its own item and not the
        // other's.
        assertTrue(Screens.waitFor(() -> Screens.texts(tabs.getItem(0).getView()).stream().anyMatch(t -> t.contains("Bookshelf tour")), 10000));
        assertFalse(Screens.texts(tabs.getItem(0).getView()).stream().anyMatch(t -> t.contains("Succulent set")));
    }
}
