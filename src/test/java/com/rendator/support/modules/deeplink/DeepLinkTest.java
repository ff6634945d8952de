/*
 * Drives link handling end to end under Robolectric. A browsable VIEW intent with a custom-scheme
 * URI is resolved through the package manager and started. The screen it hands off to is then
 * checked for its class, its extras and the text it shows once loaded. Later links are copies of
 * the first intent with new data, so they keep its category and package.
 */
package com.rendator.support.modules.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A link from outside opens the screen that its path code names, with the link's parameters. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void linkWithATopicCodeOpensThatTopic() throws Exception {
        Backend.pointApp();
        Application app = RuntimeEnvironment.getApplication();
        // The code parameter picks the destination. Code 101 is expected to open the topic detail
        // screen, and topicId=1001 is expected to arrive as its topicId extra.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rendator://open?code=101&topicId=1001&fromPlatform=app"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
        // Flags 0 apply no filtering, so a match here means the manifest's intent filter itself
        // accepts this scheme, category and package.
        ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(DeepLinkActivity.class.getName(), handler.activityInfo.name);

        Activity deepLink = Screens.start(link.setClassName(app, handler.activityInfo.name));
        // The link screen is expected to finish as soon as it forwards, so the screen under test
        // is the next one started.
        assertTrue(deepLink.isFinishing());
        Activity topic = Screens.next();
        assertEquals("com.rendator.android.modules.topic.NewTopicDetailActivity", topic.getClass().getName());
        assertEquals("1001", String.valueOf(topic.getIntent().getExtras().get("topicId")));
        assertTrue(Screens.waitFor(() -> Screens.texts(topic).stream().anyMatch(t -> t.startsWith("Rice cooker, 3L")), 10000));

        Backend.loginAs("u501");  // a link naming another user opens that user's home, not mine
        // The copy constructor keeps the category and package; setData replaces only the URI.
        Screens.start(new Intent(link).setData(Uri.parse("rendator://open?code=580&userId=u504")));
        Activity home = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(home).contains("Wu"), 10000));

        Screens.start(new Intent(link).setData(Uri.parse("rendator://open?code=501&userId=u504")));  // a mention's code: read as 580
        Activity mentioned = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(mentioned).contains("Wu"), 10000));
    }
}
