package com.fentenor;

import android.content.Context;

import com.ixtario.ad.util.Logger2;

/**
 * Starts the SDK's parts in the app's process once AdhocConfig.initialize set its context:
 * crash handling, the SDK config, and visual experiments (unless this SDK version crashed the app
 * before, or the config's minimum app version is not met).
 */
public class AdhocInitializer {
    /**
     * The version CrashHandler records when the SDK crashed the app.
     */
    static final String SDK_VERSION = "5.0.2";

    public static void init(Context context) {
        CrashHandler.getInstance().init(context);
        VisualEditor.setEnabled(PrefsProvider.getBoolean(AdhocManager.KEY_VISUAL_EDITOR, false), false);
        ConfigUtils.fetchConfigIfNeeded();
        if (AdhocUtils.isCrashedVersion(SDK_VERSION) || !ConfigUtils.isCanUseSdk(context)) {
            Logger2.logWarning("Adhoc visual experiments are off in this app version.");
            return;
        }
        VisualEditor.init(context);
        VisualEditor.initVisualization();
    }
}
