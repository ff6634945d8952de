/*
 * Loads the app module's route table from ARouter's generated classes and navigates every Activity
 * route with a topicId extra. It records each path whose start goes wrong. A path is wrong when no
 * Activity start appears within 2 s, when the started class differs from the route's destination,
 * when the package manager cannot resolve the intent, or when the extra is lost. Failures are
 * gathered and compared with an empty list at the end, so one run reports every bad path.
 */
package com.rendator.support.thirdparty.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every screen path of the route table, navigated as the app does, starts its declared Activity. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    @Test
    public void everyActivityPathStartsItsDeclaredScreen() throws Exception {
        Backend.pointApp();
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        ((IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$app").newInstance()).loadInto(groups);
        // A TreeMap keeps paths sorted, so failures are listed in a stable order.
        Map<String, RouteMeta> routes = new TreeMap<>();
        for (Class<? extends IRouteGroup> group : groups.values()) {
            group.newInstance().loadInto(routes);
        }
        // Guards against an empty or partial table, which would let the loop pass with nothing
        // checked.
        assertTrue(routes.size() > 100);

        Application app = RuntimeEnvironment.getApplication();
        List<String> wrong = new ArrayList<>();
        for (RouteMeta meta : routes.values()) {
            if (meta.getType() != RouteType.ACTIVITY) {
                continue;
            }
            // greenChannel skips ARouter interceptors, so each route is checked for its own screen
            // only.
            ARouter.getInstance().build(meta.getPath()).greenChannel().withString("topicId", "1001").navigation();
            Intent[] started = new Intent[1];
            // The one-element array lets the lambda hand back what it polled.
            // getNextStartedActivity removes what it returns, so each poll sees only starts not
            // yet read.
            Screens.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 2000);
            // resolveActivity returning null means no manifest entry matches the started intent.
            if (started[0] == null || !meta.getDestination().getName().equals(started[0].getComponent().getClassName())
                    || app.getPackageManager().resolveActivity(started[0], 0) == null
                    || !"1001".equals(started[0].getStringExtra("topicId"))) {
                wrong.add(meta.getPath());
            }
        }
        assertEquals(new ArrayList<String>(), wrong);
    }
}
