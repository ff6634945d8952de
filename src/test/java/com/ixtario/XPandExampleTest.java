package com.ixtario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.ixtario.ad.core.XPandAdAgent;
import com.ixtario.ad.core.XPandAdCreator;
import com.ixtario.ad.core.XPandAdData;
import com.ixtario.ad.core.XPandErr;
import com.ixtario.ad.core.XpandAdListener;
import com.ixtario.task.core.XPandTaskAgent;
import com.rendator.android.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Example of the ad and task-wall libraries: start them, ask for an ad, keep a task-wall login. */
@RunWith(RobolectricTestRunner.class)
public class XPandExampleTest {

    @Test
    public void adRequestReportsAFailureWhenTheAdServerCannotBeReached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        XPandAdAgent.init(app);
        XPandAdAgent.config(false, false);
        assertEquals(app.getPackageName(), XPandAdAgent.getResPkgName());
        XPandErr[] failed = new XPandErr[1];
        new XPandAdCreator().create(app, "splash", new XpandAdListener() {
            @Override
            public void onADLoaded(XPandAdData adData) {
            }

            @Override
            public void onAdFailed(XPandErr err) {
                failed[0] = err;
            }
        }, null);
        assertTrue(Screens.waitFor(() -> failed[0] != null, 15000));
        assertNotNull(failed[0].getMessage());
    }

    @Test
    public void taskWallKeepsTheLoginUntilItIsCleared() {
        XPandTaskAgent.init(RuntimeEnvironment.getApplication(), 42L);
        assertFalse(XPandTaskAgent.hasLoginHistory());
        XPandTaskAgent.loginByToken("token-1", 7L);
        assertTrue(XPandTaskAgent.hasLoginHistory());
        XPandTaskAgent.clearLoginHistory();
        assertFalse(XPandTaskAgent.hasLoginHistory());
    }
}
