package com.fentenor;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The last screenshot of each activity's window taken for the visual editor
 * (AdhocManager.refreshSnapshot).
 */
public class SnapshotStore {
    private static final SnapshotStore INSTANCE = new SnapshotStore();
    private final Map<Activity, Bitmap> snapshots = new WeakHashMap<>();

    public static SnapshotStore getInstance() {
        return INSTANCE;
    }

    public synchronized void putSnapshot(Activity activity, Bitmap bitmap) {
        Bitmap old = snapshots.put(activity, bitmap);
        if (old != null && old != bitmap) {
            old.recycle();
        }
    }

    /**
     * Called when the activity's window is gone for good: its screenshot is dropped.
     */
    public synchronized void removeSnapshot(Activity activity) {
        Bitmap old = snapshots.remove(activity);
        if (old != null) {
            old.recycle();
        }
    }
}
