/*
 * Opens the hashtag route for id 14 and waits until a treasure title appears, then checks the tag
 * name, the count line and a second treasure.
 */
package com.rendator.android.modules.garden;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A hashtag's page (/app/hash_tag): its name, how many treasures carry it, and those treasures. */
@RunWith(RobolectricTestRunner.class)
public class HashTagActivityTest {

    @Test
    public void hashtagPageShowsItsTreasures() throws Exception {
        Backend.pointApp();
        ARouter.getInstance().build("/app/hash_tag").withInt("id", 14).navigation();
        Activity tag = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(tag).contains("Calculus textbook"), 10000));
        assertTrue(Screens.texts(tag).contains("Books"));
        // The count line must report three treasures for this seeded tag.
        assertTrue(Screens.texts(tag).contains("3件宝贝在这里"));
        assertTrue(Screens.texts(tag).contains("Novel bundle"));
    }
}
