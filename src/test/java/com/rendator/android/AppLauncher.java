package com.rendator.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (not a test: run by the README's start command).
 * Starts the backend stand-in, then the app from its launcher intent (or the screen of -Dpath=/app/...),
 * follows the screens it opens, prints what the last one shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Backend.pointApp();
        Application app = RuntimeEnvironment.getApplication();
        String path = System.getProperty("path", "");
        Activity shown;
        if (path.isEmpty()) {
            shown = Screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        } else {
            ARouter.getInstance().build(path).navigation();
            shown = Screens.next();
        }
        long waitMs = Long.getLong("wait", 6000);
        for (Activity next = shown; next != null; next = Screens.next()) {
            shown = next;
            Screens.waitFor(() -> false, waitMs);
        }
        System.out.println("SCREEN " + shown.getClass().getName());
        for (String text : Screens.texts(shown)) {
            System.out.println("  " + text.replace('\n', ' '));
        }
        File png = new File(System.getProperty("png", "target/screen.png"));
        Screens.png(shown, png);
        System.out.println("PNG " + png.getAbsolutePath());
    }
}
