package com.rendator.support.thirdparty.adhoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.support.thirdparty.arouter.internal.mapping.PathMappingFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The A/B test SDK's flags, fetched from the flag server, decide the route that a path code takes. */
@RunWith(RobolectricTestRunner.class)
public class AdHocAgentTest {

    @Test
    public void experimentFlagOnTheServerSendsTheUserToTheBPage() throws Exception {
        Backend.pointApp();  // the start asks the stand-in's flag server
        assertTrue(Screens.waitFor(() -> AdHocAgent.INSTANCE.getIsBUserByKey("my_home_b"), 8000));
        assertEquals("/app/my/home", PathMappingFactory.getInstance().getPath("580"));
        assertEquals("/app/setting", PathMappingFactory.getInstance().getPath("563"));
    }
}
