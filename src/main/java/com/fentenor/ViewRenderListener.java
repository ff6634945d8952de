/*
 * Implements the render callback by splitting each pass across three helpers. List data rendering
 * goes to a DataListRenderer; single-view changes are located by their position path and queued on
 * a ViewChangeScheduler; stat bindings go to the ClickBinder. The reset hook asks the scheduler to
 * log at the end of a pass.
 */
package com.fentenor;

import android.view.View;

import java.util.List;
import com.ixtario.ad.util.Logger2;

public class ViewRenderListener implements RenderCallback {

    private DataListRenderer changeApplier;
    private ViewChangeScheduler changeScheduler;
    private ClickBinder clickBinder;

    /**
     * The click binder comes from RenderManager, which creates it, while the list helper and the
     * scheduler are created here for this listener alone.
     */
    public ViewRenderListener(ClickBinder clickBinder) {
        this.clickBinder = clickBinder;
        ListRenderManager helper = ListRenderManager.create();
        changeApplier = new DataListRenderer(helper);
        changeScheduler = new ViewChangeScheduler();
    }

    private void applyChange(View view, RenderItem renderItem) {
        // A change whose target view was not found is dropped without error.
        if (view != null && renderItem != null) {
            changeScheduler.requestViewChange(view, renderItem);
            return;
        }
    }

    private void applyChangeToView(String activityName, RenderItem renderItem, View decorView) {
        ViewPosition[] path = renderItem.getPositions();
        // The target is found by walking the item's position path from the given root, using the
        // page key.
        View view = ViewRenderUtils.findTargetView(activityName, decorView, path);
        Logger2.logInfo("view is null " + (view == null ? "true" : "false" + view.toString() + " " + view.hashCode())
                + renderItem.toString());
        applyChange(view, renderItem);
    }

    private void applyChanges(String activityName, List<RenderItem> changes, View decorView) {
        for (RenderItem renderItem : changes) {
            if (renderItem != null) {
                // Row-set items are not applied as single-view changes here.
                if (renderItem.isRowSet()) {
                    continue;
                } else {
                    applyChangeToView(activityName, renderItem, decorView);
                }
            }
        }
    }

    @Override
    public void onRenderReset() {
        changeScheduler.requestLog();
    }

    @Override
    public void onViewChanged(String activityName, View decorView, List<RenderItem> changes) {
        // Null changes, as for a page with no stored data, mean no per-view work.
        if (changes == null) {
            return;
        }
        applyChanges(activityName, changes, decorView);
    }

    @Override
    public void onRender(String activityName, List<RenderItem> changes, List<StatPath> stats, View decorView) {
        changeApplier.renderData(activityName, changes, stats, decorView);
    }

    @Override
    public void onBindRules(String activityName, View decorView, List<StatPath> stats) {
        clickBinder.dispatchBindings(activityName, decorView, stats);
    }
}
