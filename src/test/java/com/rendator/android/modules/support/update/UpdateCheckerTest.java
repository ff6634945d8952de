package com.rendator.android.modules.support.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The backend's version decides whether the update dialog shows. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    private static Activity settings() throws Exception {
        ARouter.getInstance().build("/app/setting").navigation();
        return Screens.next();
    }

    @Test
    public void aNewerVersionOnTheBackendShowsTheUpdateDialog() throws Exception {
        Backend.pointApp("\"weakVer\": \"\", \"weakTitle\": \"\"", "\"weakVer\": \"99.0.0\", \"weakTitle\": \"Version 99 is out\"");
        UpdateChecker.Companion.createUpdateChecker(settings()).checkUpdate(true);
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Version 99 is out", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void theSameVersionOnlySaysItIsTheLatest() throws Exception {
        Backend.pointApp();
        UpdateChecker.Companion.createUpdateChecker(settings()).checkUpdate(true);
        assertTrue(Screens.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
