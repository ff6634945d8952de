package com.fentenor;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's view of the app's activities: which are its own assist screens, and when a session of
 * shown activities starts and ends.
 */
public class ActivityLifecycleUtils {
    private static final Set<Activity> started = new HashSet<>();

    /**
     * The QR-code capture screen of the editor is the SDK's own helper: nothing is rendered or
     * tracked there.
     */
    public static boolean isAssistActivity(Activity activity) {
        return activity != null
                && "com.fentenor.editor.testernew.AdhocCaptureActivity".equals(activity.getClass().getName());
    }

    /**
     * The first activity shown starts a session.
     */
    public static void onActivityStart(Activity activity) {
        synchronized (started) {
            if (started.isEmpty()) {
                SessionManager.getInstance().startSession();
            }
            started.add(activity);
        }
    }

    /**
     * An activity coming back after it stopped counts as shown again.
     */
    public static void onActivityResume(Activity activity) {
        onActivityStart(activity);
    }

    /**
     * The session ends when the last shown activity stops.
     */
    public static void onActivityStop(Activity activity) {
        synchronized (started) {
            if (started.remove(activity) && started.isEmpty()) {
                SessionManager.getInstance().endSession();
            }
        }
    }
}
