/*
 * Drives the app's update check from the settings screen and checks both outcomes. With the
 * backend's version raised, a dialog shows the backend's title, and its positive button leads to
 * an install intent. With the backend untouched, only a toast appears. Each test sets up the
 * backend first, then opens settings through ARouter so the checker gets a real Activity. It then
 * polls with Screens.waitFor, because the result arrives after checkUpdate returns.
 */
package com.rendator.android.modules.support.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The backend's version decides whether the update dialog shows. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    /**
     * Navigates by route and returns the activity that Screens.next reports as started, so the
     * checker is built on the settings screen.
     */
    private static Activity settings() throws Exception {
        ARouter.getInstance().build("/app/setting").navigation();
        return Screens.next();
    }

    @Test
    public void aNewerVersionOnTheBackendShowsTheUpdateDialogAndInstallsTheDownload() throws Exception {
        // Each pair swaps a fragment of the backend's JSON: the empty version and title become
        // 99.0.0 with a title, and the empty link becomes /web/.
        Backend.pointApp("\"weakVer\": \"\", \"weakTitle\": \"\"", "\"weakVer\": \"99.0.0\", \"weakTitle\": \"Version 99 is out\"",
                "\"weakLink\": \"\"", "\"weakLink\": \"/web/\"");
        UpdateChecker.Companion.createUpdateChecker(settings()).checkUpdate(true);
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Version 99 is out", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-slot array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals. The first non-null started activity ends the wait.
        Intent[] install = new Intent[1];
        assertTrue(Screens.waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000));
        assertEquals("content", install[0].getData().getScheme());  // handed to the installer through the FileProvider
        // The file name carries the backend's version, 99.0.0, so a download named after any other
        // version fails here.
        assertTrue(install[0].getData().getPath().endsWith("/app_v99.0.0_release_share.apk"));
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void theSameVersionOnlySaysItIsTheLatest() throws Exception {
        Backend.pointApp();
        UpdateChecker.Companion.createUpdateChecker(settings()).checkUpdate(true);
        // The toast is polled rather than read once. The dialog check after it holds only because
        // no dialog was shown earlier in this test.
        assertTrue(Screens.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
