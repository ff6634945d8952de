/*
 * Covers the A/B-flag code in four independent tests. First, a flag fetched after start changes
 * the route that a numeric path code maps to. Second, a flag never stored locally reads as the
 * default the caller passes. Third, reverting a tracked view restores its original click listener.
 * Fourth, binding a new track name to a view replaces the old one. Only the first test points the
 * app at the backend; the others call the flag SDK's classes directly.
 */
package com.rendator.support.thirdparty.adhoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.support.thirdparty.arouter.internal.mapping.PathMappingFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The A/B test SDK's flags, fetched from the flag server, decide the route that a path code takes. */
@RunWith(RobolectricTestRunner.class)
public class AdHocAgentTest {

    @Test
    public void experimentFlagOnTheServerSendsTheUserToTheBPage() throws Exception {
        Backend.pointApp();  // the start asks the stand-in's flag server
        // Polls up to 8 s because the flag arrives asynchronously. Once my_home_b is on, code 580
        // is expected to map to /app/my/home.
        assertTrue(Screens.waitFor(() -> AdHocAgent.INSTANCE.getIsBUserByKey("my_home_b"), 8000));
        assertEquals("/app/my/home", PathMappingFactory.getInstance().getPath("580"));
        // A code outside the experiment is expected to keep its usual route.
        assertEquals("/app/setting", PathMappingFactory.getInstance().getPath("563"));
    }

    @Test
    public void aFlagNeverStoredLocallyReadsAsTheCallersDefault() {
        com.fentenor.PrefsProvider.init(RuntimeEnvironment.getApplication(), false);  // the SDK's single-process store
        // The default is true, not Java's false, so only a value returned from the default can
        // pass.
        assertTrue(com.fentenor.PrefsProvider.getBoolean("flag_never_stored", true));
    }

    @Test
    public void revertingAViewGivesBackItsOwnClickListener() {
        android.view.View view = new android.view.View(RuntimeEnvironment.getApplication());
        android.view.View.OnClickListener own = v -> { };
        // The tracked listener wraps own. Rendering the revert data is expected to unwrap it and
        // put own back on the view.
        com.fentenor.TrackedClickListener tracked = new com.fentenor.TrackedClickListener("event", own);
        view.setOnClickListener(tracked);
        com.fentenor.RevertData data = new com.fentenor.RevertData(view, new org.json.JSONObject(), false);
        data.setClickListener(tracked);
        new com.fentenor.NormalViewRenderer().renderAll(java.util.Collections.singletonList(data));
        // Lambda equality is identity, so only that same instance passes; a fresh wrapper around
        // it would fail.
        assertEquals(own, org.robolectric.Shadows.shadowOf(view).getOnClickListener());
    }

    @Test
    public void aViewTrackedAgainUnderANewNameCountsTheNewName() {
        android.view.View view = new android.view.View(RuntimeEnvironment.getApplication());
        // Binding twice on one view: a click should log only the second name.
        com.fentenor.ClickTagResolver.bindTrackName(view, "old_event");
        com.fentenor.ClickTagResolver.bindTrackName(view, "new_event");
        view.performClick();
        // ShadowLog keeps Log calls by tag. The trailing space in the prefix stops a longer name
        // starting with new_event from matching.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("ADHOC_SDK").stream().anyMatch(l -> l.msg.startsWith("track new_event ")));
    }
}
