package com.rendator.android.modules.myhome;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.support.thirdparty.arouter.RouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My home (/app/my/home): my info and what I published. */
@RunWith(RobolectricTestRunner.class)
public class MyHomeActivityTest {

    @Test
    public void showsMyInfoAndMyPublishedTopics() throws Exception {
        Backend.pointApp();
        Backend.loginAs("501");
        RouterManager.INSTANCE.userCenterPostcard("501").navigation();
        Activity activity = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).contains("Lin"), 10000));
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).stream().anyMatch(t -> t.contains("Novel bundle")), 10000));
    }
}
