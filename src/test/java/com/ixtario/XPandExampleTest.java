/*
 * Starts the ad library against a local HTTP server reached through the JVM proxy settings and
 * loads a splash ad through a listener. It then makes the network unreachable and loads again, to
 * show that the very same ad object comes back. The listener's callbacks arrive asynchronously, so
 * results land in one-element arrays that Screens.waitFor polls. A second test initialises the
 * task wall and checks that a token login is recorded until it is cleared.
 */
package com.ixtario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.ixtario.ad.core.XPandAdAgent;
import com.ixtario.ad.core.XPandAdCreator;
import com.ixtario.ad.core.XPandAdData;
import com.ixtario.ad.core.XPandErr;
import com.ixtario.ad.core.XpandAdListener;
import com.ixtario.task.core.XPandTaskAgent;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Example of the ad and task-wall libraries: start them, ask for an ad (from the stand-in's ad server), keep a task-wall login. */
@RunWith(RobolectricTestRunner.class)
public class XPandExampleTest {

    @Test
    public void anAdOfTheAdServerIsLoadedAndReusedWithinHalfAnHour() throws Exception {
        // The library's OkHttp client follows the JVM's proxy settings: the backend stand-in answers for its ad server.
        String url = Backend.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The port is the text after the last colon of the server URL.
        System.setProperty("http.proxyPort", url.substring(url.lastIndexOf(':') + 1));
        try {
            Application app = RuntimeEnvironment.getApplication();
            XPandAdAgent.init(app);
            XPandAdAgent.config(false, false);
            assertEquals(app.getPackageName(), XPandAdAgent.getResPkgName());
            // One-element arrays let the anonymous listener write results that the test thread
            // then reads.
            XPandAdData[] loaded = new XPandAdData[1];
            XPandErr[] failed = new XPandErr[1];
            XpandAdListener listener = new XpandAdListener() {
                @Override
                public void onADLoaded(XPandAdData adData) {
                    loaded[0] = adData;
                }

                @Override
                public void onAdFailed(XPandErr err) {
                    failed[0] = err;
                }
            };
            XPandAdCreator creator = new XPandAdCreator();
            creator.create(app, "splash", listener, null);
            assertTrue(Screens.waitFor(() -> loaded[0] != null || failed[0] != null, 15000));
            // Using the error as the assertion message shows what the library reported if loading
            // failed.
            assertNull(String.valueOf(failed[0]), failed[0]);
            assertEquals("Spring seedlings", loaded[0].tcs.get(0).text);

            // The ad server is out of reach now: an unforced load within half an hour reuses the ad.
            XPandAdData first = loaded[0];
            // Port 1 makes any real request fail, so a later success can only come from the kept
            // ad.
            System.setProperty("http.proxyPort", "1");
            // Only loaded is reset, so the next wait ends on a fresh callback. failed is still
            // null from the first load.
            loaded[0] = null;
            creator.create(app, "splash", listener, null);
            assertTrue(Screens.waitFor(() -> loaded[0] != null || failed[0] != null, 15000));
            assertNull(String.valueOf(failed[0]), failed[0]);
            // assertSame demands the identical object, not just an equal one.
            assertSame(first, loaded[0]);
        } finally {
            // Clearing the proxy properties keeps later tests in this JVM off the unreachable
            // proxy.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            Backend.stop();
        }
    }

    @Test
    public void taskWallKeepsTheLoginUntilItIsCleared() {
        XPandTaskAgent.init(RuntimeEnvironment.getApplication(), 42L);
        // Right after init, no login is recorded yet.
        assertFalse(XPandTaskAgent.hasLoginHistory());
        XPandTaskAgent.loginByToken("token-1", 7L);
        assertTrue(XPandTaskAgent.hasLoginHistory());
        XPandTaskAgent.clearLoginHistory();
        assertFalse(XPandTaskAgent.hasLoginHistory());
    }
}
