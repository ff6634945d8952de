/*
 * Opens two treasure lists as u501 and checks their contents: the similar list for topic 1001
 * through RouterManager's postcard, and the available list through its ARouter path. Both tests
 * wait for one expected title before reading the rest, since the lists fill after the screen
 * starts.
 */
package com.rendator.android.modules.topic;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.support.thirdparty.arouter.RouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Treasures like a given one, and the list of treasures free to take. */
@RunWith(RobolectricTestRunner.class)
public class SimilarTreasureActivityTest {

    @Test
    public void similarTreasuresFollowTheTreasure() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        RouterManager.INSTANCE.similarTreasurePostcard("1001").navigation();
        Activity similar = Screens.next();
        assertEquals(SimilarTreasureActivity.class, similar.getClass());
        assertTrue(Screens.waitFor(() -> Screens.texts(similar).contains("Kids' raincoat"), 10000));
        // the treasure itself heads the list, once
        assertEquals("Rice cooker, 3L", Screens.texts(similar).stream().filter(t -> t.equals("Rice cooker, 3L") || t.equals("Kids' raincoat")).findFirst().get());
        assertEquals(1, Screens.texts(similar).stream().filter("Rice cooker, 3L"::equals).count());
    }

    @Test
    public void availableTreasuresAreListed() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/available_index").navigation();
        Activity available = Screens.next();
        assertEquals(AvailableTopicListActivity.class, available.getClass());
        assertTrue(Screens.waitFor(() -> Screens.texts(available).contains("Rice cooker, 3L"), 10000));
        // Board game must be absent, so this list leaves out some treasures rather than showing
        // all of them.
        assertFalse(Screens.texts(available).contains("Board game"));
    }
}
