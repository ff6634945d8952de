/*
 * These tests drive the in-app web screen through ARouter and then inspect the Robolectric shadow
 * of its WebView. Backend.pointApp starts a fresh local server and points the app at it, and
 * Screens.next starts the activity that ARouter launched. The page's bridge calls are imitated by
 * reflection on the registered JS interface object, and each asynchronous answer is read from the
 * last JavaScript the WebView evaluated. The tests check the query parameters appended to the
 * loaded URL, a login that reloads the page with a token, no token for a third-party host, and a
 * non-web link handed to another app.
 */
package com.rendator.android.modules.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.support.thirdparty.eventbus.event.UserLoginEvent;
import java.lang.reflect.Method;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An in-app web page: /app/webview_index loads the page, and the page calls the app through its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /** What the page's script does: window._dsbridge.call(method, argsJson). */
    private static String callFromPage(WebView web, String method, String args) throws Exception {
        // The object registered under "_dsbridge" has a class known only at runtime, so its call
        // method is looked up and invoked by reflection.
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        // setAccessible lets invoke succeed even when the declaring class is not public.
        call.setAccessible(true);
        return (String) call.invoke(bridge, method, args);
    }

    @Test
    public void routeLoadsThePageWhoseBridgeAnswersAndShares() throws Exception {
        String page = Backend.pointApp() + "/web/help.html";
        ARouter.getInstance().build("/app/webview_index").withString("url", page).withString("title", "Help").navigation();
        Activity web = Screens.next();
        assertTrue(web instanceof WebViewActivity);
        assertTrue(Screens.texts(web).contains("Help"));
        WebView view = web.findViewById(R.id.mWebView);
        String loaded = shadowOf(view).getLastLoadedUrl();
        // The app appends a query string after "?", which must include be-env=prod; the message
        // argument shows the actual URL on failure.
        assertTrue(loaded, loaded.startsWith(page + "?") && loaded.contains("be-env=prod"));

        // "_dscbstub" names the page's callback, and the answer comes back as evaluated JavaScript
        // calling cb1("Android",true); String.valueOf guards against null until a script has run.
        callFromPage(view, "callAsyn", "{\"action\":\"xwsPlat\",\"_dscbstub\":\"cb1\"}");
        assertTrue(Screens.waitFor(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).contains("cb1(\"Android\",true)"), 3000));

        // A shareRoute call passes only once a fragment tagged "share" appears, within 8 s.
        callFromPage(view, "callAsyn", "{\"action\":\"shareRoute\",\"path\":\"/app/topic_detail\",\"data\":{\"topicId\":\"1001\"},\"_dscbstub\":\"cb2\"}");
        assertTrue(Screens.waitFor(() -> ((WebViewActivity) web).getSupportFragmentManager().findFragmentByTag("share") != null, 8000));
    }

    @Test
    public void loggingInWhileThePageIsOpenReloadsItWithTheTokenAndEachParameterOnce() throws Exception {
        String page = Backend.pointApp() + "/web/help.html";
        ARouter.getInstance().build("/app/webview_index").withString("url", page).navigation();
        WebView view = Screens.next().findViewById(R.id.mWebView);
        // loginAs runs after the page has loaded.
        Backend.loginAs("u501");
        // The URL is read immediately after posting, so the screen's reload must happen within
        // post itself.
        EventBus.getDefault().post(new UserLoginEvent());
        String loaded = shadowOf(view).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(page + "?") && loaded.contains("token=test-token-u501"));
        // split with limit -1 keeps empty trailing pieces, so the piece count minus one counts
        // occurrences; "p?be-env=prod&token=t" gives 2 pieces, so 1, meaning the reload did not
        // append the parameters again.
        assertEquals(loaded, 1, loaded.split("be-env=", -1).length - 1);
    }

    @Test
    public void aThirdPartyPageOpenedWhileLoggedInIsNotHandedTheToken() throws Exception {
        // pointApp logs out, so it must come before loginAs.
        Backend.pointApp();
        Backend.loginAs("u501");
        String page = "https://shop.partner.example/item.html";
        ARouter.getInstance().build("/app/webview_index").withString("url", page).navigation();
        WebView view = Screens.next().findViewById(R.id.mWebView);
        String loaded = shadowOf(view).getLastLoadedUrl();
        // be-env must be the first appended parameter, straight after "?", and no token may be
        // added to this host.
        assertTrue(loaded, loaded.startsWith(page + "?be-env=") && !loaded.contains("token="));
    }

    @Test
    public void aLinkThatIsNoWebPageGoesToTheAppThatHandlesIt() throws Exception {
        Backend.pointApp();
        ARouter.getInstance().build("/app/webview_index").withString("url", "weixin://dl/business").navigation();
        Activity web = Screens.next();
        // The web screen starts the handler itself; the intent's data keeps the original link with
        // a query appended after "?".
        Intent handler = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handler.getAction());
        assertTrue(handler.getDataString(), handler.getDataString().startsWith("weixin://dl/business?"));
    }
}
