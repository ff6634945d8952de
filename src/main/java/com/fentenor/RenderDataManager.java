/*
 * Holds the single shared copy of parsed render data and the flags that tell the rest of the
 * renderer when it changed. refresh and clear replace the store's contents and mark the data as
 * new, while markOld records that a consumer has caught up. A pending-refresh flag set by other
 * code is consumed in checkNeedRefresh, which reloads the stored flags unless editing is in
 * progress. Lookups and refresh are synchronized on this instance.
 */
package com.fentenor;

import android.text.TextUtils;

import com.fentenor.elrito.AdhocTracker;

import java.util.List;

import org.json.JSONObject;
import com.ixtario.ad.util.Logger2;

public class RenderDataManager {
    private static final RenderDataManager INSTANCE = new RenderDataManager();
    /**
     * Volatile, so a value written on one thread is visible to callbacks reading it on another.
     */
    private volatile boolean isNewData;
    private RenderDataStore dataStore = new RenderDataStore();
    private volatile boolean needRefresh = false;

    public static RenderDataManager getInstance() {
        return INSTANCE;
    }

    private void setNewData(boolean isNew) {
        isNewData = isNew;
    }

    public synchronized List<RenderItem> getChanges(String key) {
        if (TextUtils.isEmpty(key)) return null;
        return dataStore.getChanges(key);
    }

    public synchronized void refresh(JSONObject object) {
        if (object == null) {
            return;
        }
        // The flag is reset before the event is tracked, so later refreshes skip this block until
        // something sets the flag again.
        if (ExperimentFlagManager.needsAutoExpUvTracking()) {
            ExperimentFlagManager.resetAutoExpUvTracking();
            ExperimentFlags2.enabled = true;
            AdhocTracker.track("Event-GET_EXPERIMENT_FLAGS", Integer.valueOf(1));
        }
        Logger2.logLongError("RenderDataManager", "refresh -------- ");
        needRefresh = false;
        markNew();
        dataStore.load(object);
    }

    public void setNeedRefresh(boolean needRefresh) {
        Logger2.logLongError("RenderDataManager", "setmIsNeedRefresh -------- mIsNeedRefresh = " + needRefresh);
        this.needRefresh = needRefresh;
    }

    public synchronized List<StatPath> getStats(String key) {
        if (TextUtils.isEmpty(key)) return null;
        return dataStore.getStats(key);
    }

    public void checkNeedRefresh() {
        Logger2.logLongError("RenderDataManager", "checkNeedRefresh -------- " + "111");
        // Returns early while editing. needRefresh stays true in that case, so a later call made
        // after editing ends still reloads.
        if (!isNeedRefresh() || AdhocManager.getInstance().isEditing()) {
            return;
        }
        Logger2.logLongError("RenderDataManager", "checkNeedRefresh -------- " + "222");
        CacheManager.getInstance().remove("__visualexperiment__");
        JSONObject autoVisualFlags = ExperimentFlagManager.loadAutoVisualFlags();
        refresh(autoVisualFlags);
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public synchronized boolean isEmpty() {
        return dataStore.isEmpty();
    }

    public boolean hasNewData() {
        Logger2.logLongError("RenderDataManager", "isNewData -------- " + isNewData);
        return isNewData;
    }

    // 标记非新数据
    public void markOld() {
        Logger2.logLongError("RenderDataManager", "mergeIsOld: ");
        setNewData(false);
    }

    // 标记为新数据
    public void markNew() {
        Logger2.logLongError("RenderDataManager", "toNewData: ");
        setNewData(true);
    }

    public void clear() {
        // The data is marked new before the store is emptied, so hasNewData reports the change
        // even though no data remains.
        markNew();
        dataStore.load(null);
    }
}
