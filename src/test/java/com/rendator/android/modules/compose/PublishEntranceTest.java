package com.rendator.android.modules.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing what to publish: the giver-taker choice opens the treasure form with the greeting's hashtag. */
@RunWith(RobolectricTestRunner.class)
public class PublishEntranceTest {

    @Test
    public void giverTakerChoiceOpensTreasureFormWithTheGreetingsHashtag() throws Exception {
        Backend.pointApp();
        Backend.loginAs("501");
        ARouter.getInstance().build("/app/compose_choice").navigation();
        Activity entrance = Screens.next();
        assertEquals(PublishEntranceActivity.class, entrance.getClass());
        Screens.waitFor(() -> false, 1500);

        entrance.findViewById(R.id.publishGiverTaker).performClick();
        Screens.idle();
        assertTrue(entrance.isFinishing());
        Activity form = Screens.next();
        assertEquals(PublishTreasureActivity.class, form.getClass());
        assertTrue(Screens.waitFor(() -> Screens.texts(form).contains("Weekend finds"), 5000));
    }

    @Test
    public void loggedOutUserIsSentAway() throws Exception {
        Backend.pointApp();
        ARouter.getInstance().build("/app/compose_choice").navigation();
        Activity entrance = Screens.next();
        assertTrue(entrance.isFinishing());
    }
}
