/*
 * Runs one rendering pass for a page key over a set of root views. While editing, it builds its
 * change items and stat paths from the supplied config; otherwise it takes them from the stored
 * render data. It then hands them to the render callback, one root at a time. The callback's reset
 * hook is called in finally, so it also follows a pass that failed.
 */
package com.fentenor;

import android.view.View;

import java.util.List;

import org.json.JSONObject;
import com.ixtario.ad.util.Logger2;

public class RenderTask implements Runnable {
    private RenderCallback renderListener;
    private List<RenderItem> triggers;
    private List<StatPath> stats;
    private JSONObject config;
    private View[] views;
    private String activityName;

    public RenderTask(JSONObject object, View[] views, String activityName, RenderCallback listener) {
        config = object;
        this.views = views;
        this.activityName = activityName;
        renderListener = listener;
    }

    @Override
    public void run() {
        try {
            // A null callback, or a null or empty root array, skips the pass.
            if (renderListener != null && views != null && views.length != 0) {
                AdhocLogger.debug("Rendering", "Task start." + "getView" + activityName);
                Logger2.logLongError("RenderTask", "run -------- " + "Task start ");
                if (AdhocManager.getInstance().isEditing()) {
                    RenderDataManager.getInstance().markNew();
                    triggers = RenderItem.listForActivity(activityName, config);
                    stats = StatPath.listForActivity(activityName, config);
                } else {
                    // A stored list may be null for an unknown page; the callback's change handler
                    // returns early when given null.
                    triggers = RenderDataManager.getInstance().getChanges(activityName);
                    stats = RenderDataManager.getInstance().getStats(activityName);
                }
                for (View view : views) {
                    if (view != null) {
                        Logger2.logLongError("runable", "start handTask");

                        // For each non-null root the order is fixed: data rendering, then per-view
                        // changes, then click and stat bindings.
                        renderListener.onRender(activityName, triggers, stats, view);

                        renderListener.onViewChanged(activityName, view, triggers);
                        renderListener.onBindRules(activityName, view, stats);

                    }
                }
            }
        } catch (Throwable e) {
            Logger2.logThrowable(e);
        } finally {
            renderListener.onRenderReset();
            AdhocLogger.debug("Rendering", "Task end.");
        }
    }
}
