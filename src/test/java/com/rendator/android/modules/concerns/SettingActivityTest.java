/*
 * Tests the settings screen and the help centre by finding rows through their visible titles. find
 * walks the view tree depth first for a TextView with exactly that text. press climbs from that
 * view to the nearest ancestor with a click listener, clicks it and idles. click then returns the
 * activity that opened. The tests check which activity each settings row starts, the title extra
 * passed to the customer-service page, and that a cache file survives a cancelled clear but not a
 * confirmed one.
 */
package com.rendator.android.modules.concerns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.common.utils.FileUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings and the pages it opens: rules, about, privacy; the help centre. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Routes to /app/setting and returns the activity Screens.next reports as started.
     */
    private Activity open() throws Exception {
        ARouter.getInstance().build("/app/setting").navigation();
        return Screens.next();
    }

    /** Clicks the row whose title is {@code title} and returns the screen it opens. */
    private Activity click(Activity activity, String title) throws Exception {
        press(activity.getWindow().getDecorView(), title);
        return Screens.next();
    }

    private static void press(View root, String title) {
        View row = find(root, title);
        // A row's title TextView is often not the clickable view itself, so parents are tried
        // until the first one with a listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Idling the main looper lets the started activity or dialog exist before the caller looks
        // for it.
        Screens.idle();
    }

    /**
     * The search is depth first in child order and returns the first exact match; it returns null
     * when no TextView's text equals text.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void rowsOpenRulesAboutAndPrivacy() throws Exception {
        Backend.pointApp();
        Activity setting = open();
        // The test logs nobody in, and the logout row is expected to be absent.
        assertFalse(Screens.texts(setting).contains("退出登录"));
        assertEquals("com.rendator.android.modules.concerns.AppRulesActivity", click(setting, "平台规则").getClass().getName());
        assertEquals("com.rendator.android.modules.concerns.AboutUsActivity", click(setting, "关于示例应用").getClass().getName());
        // The privacy row is checked by the camera-access text on the page it opens rather than by
        // its class.
        Activity privacy = click(setting, "隐私设置");
        assertTrue(Screens.texts(privacy).contains("允许星河访问相机"));
    }

    @Test
    public void helpCentreOpensCustomerServicePage() throws Exception {
        Backend.pointApp();
        ARouter.getInstance().build("/support/help/helpcenter").navigation();
        Activity help = Screens.next();
        Activity web = click(help, "联系客服");
        // The web page is checked only through the title extra in the intent that started it.
        assertEquals("在线客服", web.getIntent().getStringExtra("title"));
    }

    @Test
    public void clearCacheEmptiesTheCacheOnceConfirmed() throws Exception {
        Backend.pointApp();
        // A 2048-byte file under the app's cache root gives the clear something to delete.
        File cached = new File(FileUtils.getRootCacheFile(), "img.bin");
        Files.write(cached.toPath(), new byte[2048]);
        Activity setting = open();
        press(setting.getWindow().getDecorView(), "清空缓存");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling must leave the file in place; the second round confirms the dialog and the
        // file must be gone.
        press(dialog.getWindow().getDecorView(), "取消");
        assertTrue(cached.exists());
        press(setting.getWindow().getDecorView(), "清空缓存");
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        assertFalse(cached.exists());
    }
}
