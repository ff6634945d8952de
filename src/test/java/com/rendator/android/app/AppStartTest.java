/*
 * Points the app at the local server and launches it from its launcher intent. It checks that the
 * first screen finishes itself and hands over to the main activity. It then polls until the main
 * feed shows an item from the server's data.
 */
package com.rendator.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: launcher intent → splash → /app/main, whose feed shows the backend's treasures. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensMainFeedWithTheBackendsTopics() throws Exception {
        Backend.pointApp();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ShareApplication);

        Activity splash = Screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The splash has finished by the time start returns, so next() yields the screen it
        // opened.
        assertTrue(splash.isFinishing());
        Activity main = Screens.next();
        assertEquals("com.rendator.android.modules.home.MainActivity", main.getClass().getName());

        // The feed loads asynchronously, so the test polls its texts for up to 10 seconds.
        assertTrue(Screens.waitFor(() -> Screens.texts(main).contains("Rice cooker, 3L"), 10000));
    }
}
