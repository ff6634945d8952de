package com.fentenor;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ixtario.ad.util.Logger2;

/**
 * Ties the visual part of the SDK together: the render dispatcher, the revert data of changed
 * views, the editor switch, and what the activities' lifecycle asks of them.
 */
public class AdhocManager {
    /**
     * Preference key of the visual editor switch, when it is to outlive the process.
     */
    public static final String KEY_VISUAL_EDITOR = "adhoc_visual_editor_enabled";

    private static final AdhocManager INSTANCE = new AdhocManager();

    private final ViewRevertManager revertManager = new ViewRevertManager();
    private final ActivityRestartTracker restartTracker = new ActivityRestartTracker();
    private volatile RenderDispatcher renderDispatcher;
    private volatile boolean refreshPending;
    private volatile boolean refreshDropped;

    public static AdhocManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the visual editor is on: changes then come from the editor, not from the flags.
     */
    public boolean isEditing() {
        return VisualEditor.isEnabled();
    }

    public ViewRevertManager getRevertManager() {
        return revertManager;
    }

    public void setRenderDispatcher(RenderDispatcher renderDispatcher) {
        this.renderDispatcher = renderDispatcher;
    }

    public void setVisualEditorEnabled(boolean enabled) {
        PrefsProvider.putBoolean(KEY_VISUAL_EDITOR, enabled);
    }

    /**
     * Asks for the current activity to be rendered again. Requests within 100 ms of each other
     * make one render (RenderDispatcher.requestRenderWithDelay, then handleDelayed). Nothing
     * happens before initVisualization installed a dispatcher.
     */
    public void refresh() {
        RenderDispatcher dispatcher = renderDispatcher;
        if (dispatcher == null) {
            return;
        }
        refreshPending = true;
        dispatcher.requestRenderWithDelay();
    }

    public boolean isRefreshPending() {
        return refreshPending;
    }

    /**
     * The delayed request of refresh has come due.
     */
    public void handleDelayed(int code) {
        Logger2.logLongError("AdhocManager", "handleDelayed -------- code = " + code);
        if (!refreshPending) {
            return;
        }
        refreshPending = false;
        RenderManager.getInstance().renderIfAllowed();
    }

    /**
     * Views were rendered again; while editing, the editor's picture of the screen is renewed.
     */
    public void refreshViews() {
        if (isEditing()) {
            refreshSnapshot();
        }
    }

    /**
     * Takes a screenshot of the current activity's window for the editor.
     */
    public void refreshSnapshot() {
        Activity activity = RenderManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        try {
            Bitmap bitmap = AdhocUtils.captureView(activity.getWindow().getDecorView());
            if (bitmap != null) {
                SnapshotStore.getInstance().putSnapshot(activity, bitmap);
            }
        } catch (Throwable e) {
            Logger2.logThrowable(e);
        }
    }

    public void onActivityCreated(Activity activity) {
        restartTracker.add(activity);
    }

    /**
     * An activity that comes back after it stopped is rendered again, since its views may have
     * been rebuilt meanwhile.
     */
    public void onActivityResumed(Activity activity) {
        boolean dropped = refreshDropped;
        refreshDropped = false;
        if (restartTracker.isRestart(activity.hashCode()) || dropped) {
            refresh();
        }
    }

    /**
     * A render still waiting would have no activity to render once this one left.
     */
    public void onActivityPaused(Activity activity) {
        refreshDropped = refreshPending;
        refreshPending = false;
    }

    public void onActivityStopped(Activity activity, boolean appInForeground) {
        restartTracker.update(activity);
        if (!appInForeground) {
            SessionManager.getInstance().onBackground();
        }
    }

    /**
     * Drops what was kept for the activity's views.
     */
    public void onActivityDestroyed(Activity activity) {
        restartTracker.remove(activity);
        revertManager.removeActivityRevertJson(activity);
    }
}
