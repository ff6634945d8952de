package com.rendator.android.modules.growth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.rendator.android.testing.Screens;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Small steps the growth tests share: the next screen's intent, dialog texts, running delayed UI work. */
public final class GrowthScreens {

    private GrowthScreens() {
    }

    /** The intent of the next screen the app starts (ARouter starts it after its interceptors), without starting it. */
    public static Intent nextIntent() throws InterruptedException {
        Intent[] intent = new Intent[1];
        Screens.waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        return intent[0];
    }

    /** The text a TextView of the screen shows. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of the latest dialog, or an empty list. */
    public static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || d.getWindow() == null ? new ArrayList<>() : Screens.texts(d.getWindow().getDecorView());
    }

    /** Lets real time pass while the main looper's clock follows, so postDelayed work and animations run. */
    public static void runFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

}
