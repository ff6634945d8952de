package com.rendator.android.modules.mypages;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My favourites: the treasures I liked. */
@RunWith(RobolectricTestRunner.class)
public class MyFavoritesActivityTest {

    @Test
    public void listsTheTreasuresILiked() throws Exception {
        Backend.pointApp();
        Backend.loginAs("501");
        ARouter.getInstance().build("/app/my_favorites_index").withString("userId", "501").navigation();
        Activity activity = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).stream().anyMatch(t -> t.contains("50mm lens")), 10000));
    }
}
