/*
 * Passes calls through to one RevertStore. Most entry points first check the thread and log an
 * error when called off the main thread, but they still go ahead. removeActivityRevertJson also
 * clears a per-activity JSON cache keyed by the activity's hashCode before dropping that
 * activity's stored records.
 */
package com.fentenor;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.ixtario.ad.util.Logger2;

public class ViewRevertManager {

    /**
     * Keyed by Activity.hashCode() and has package visibility. In this class, entries are only
     * removed.
     */
    SparseArray<Map<String, JSONObject>> jsonCache;
    private RevertStore revertStore;

    public ViewRevertManager() {
        // Starts with room for 2 entries; the SparseArray grows as needed.
        jsonCache = new SparseArray<Map<String, JSONObject>>(2);
        revertStore = new RevertStore();
    }

    public List<RevertData> takeRevertData(final Activity activity) {
        // The thread check only logs. The take still runs on any thread.
        if (!AdhocUtils.isMainThread()) {
            Logger2.logLongError("ViewRevert", "getRevertData -------- not main thread.");
        }
        return revertStore.takeRevertData(activity);
    }

    public List<RevertData> takeListRevertData(final Activity activity, final View clicked) {
        if (!AdhocUtils.isMainThread()) {
            Logger2.logLongError("ViewRevert", "getListRevertData -------- not main thread.");
        }
        return revertStore.takeListRevertData(activity, clicked);
    }

    /**
     * Unlike the other entry points, this method and saveRevertData make no thread check.
     */
    public Map<Activity, List<RevertData>> takeAllRevertData(){
        return revertStore.takeAllRevertData();
    }

    public void saveRevertData(final Activity activity, final View view, final RenderItem item) {
        revertStore.saveRevertData(activity, view, item);
    }


    public void saveItemClickedListener(final Activity activity, final View target, final StatPath info, final TrackedItemClickListener listener) {
        if (!AdhocUtils.isMainThread()) {
            Logger2.logLongError("ViewRevert", "saveItemClickedListener -------- not main thread.");
        }
        revertStore.saveItemClickedListener(activity, target, info, listener);

    }

    public void saveClickedListener(final Activity activity, final View target, final StatPath info, final TrackedClickListener listener) {
        if (!AdhocUtils.isMainThread()) {
            Logger2.logLongError("ViewRevert", "saveClickedListener -------- not main thread.");
        }
        revertStore.saveClickedListener(activity, target, info, listener);
    }

    public void removeActivityRevertJson(final Activity activity) {
        if (!AdhocUtils.isMainThread()) {
            Logger2.logLongError("ViewRevert", "removeActivityRevertJson -------- not main thread.");
        }
        if (activity == null) {
            return;
        }
        // The cache entry is found by hash value, not by the Activity object, and then the store's
        // records for the same Activity are dropped.
        int aHash = activity.hashCode();
        jsonCache.remove(aHash);
        revertStore.removeActivityRevertData(activity);
    }
}
