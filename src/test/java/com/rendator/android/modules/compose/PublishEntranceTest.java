/*
 * Covers the publish entrance reached by route. With the backend up, its greeting supplies the
 * hashtag that the treasure form shows. With the backend stopped, a local greeting and a default
 * tag are used. With no user logged in, the entrance closes itself.
 */
package com.rendator.android.modules.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.support.data.DataCenter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing what to publish: the giver-taker choice opens the treasure form with the greeting's hashtag. */
@RunWith(RobolectricTestRunner.class)
public class PublishEntranceTest {

    @Test
    public void giverTakerChoiceOpensTreasureFormWithTheGreetingsHashtag() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/compose_choice").navigation();
        Activity entrance = Screens.next();
        assertEquals(PublishEntranceActivity.class, entrance.getClass());
        // Gives the greeting fetch 1500 ms before the choice is made.
        Screens.waitFor(() -> false, 1500);

        entrance.findViewById(R.id.publishGiverTaker).performClick();
        Screens.idle();
        // Choosing closes the entrance as it opens the treasure form.
        assertTrue(entrance.isFinishing());
        Activity form = Screens.next();
        assertEquals(PublishTreasureActivity.class, form.getClass());
        assertTrue(Screens.waitFor(() -> Screens.texts(form).contains("Weekend finds"), 5000));
    }

    @Test
    public void withoutTheGreetingTheLocalGreetingAndDefaultTagAreUsed() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        // Stopping the backend after login makes the greeting fetch fail.
        Backend.stop();
        ARouter.getInstance().build("/app/compose_choice").navigation();
        Activity entrance = Screens.next();
        // The local greeting ends with a line naming the user.
        assertTrue(Screens.waitFor(() -> Screens.texts(entrance).stream().anyMatch(t -> t.endsWith("user u501\n今天分享点什么呢")), 5000));

        entrance.findViewById(R.id.publishGiverTaker).performClick();
        Activity form = Screens.next();
        // With no greeting, the form falls back to this default tag.
        assertTrue(Screens.texts(form).contains("#只送有缘人#"));
    }

    @Test
    public void loggedOutUserIsSentAway() throws Exception {
        Backend.pointApp();
        DataCenter.logout();
        ARouter.getInstance().build("/app/compose_choice").navigation();
        Activity entrance = Screens.next();
        assertTrue(entrance.isFinishing());
    }
}
