/*
 * Keeps one process-wide map from each activity to the last visible-view count stored for it, so a
 * layout listener can tell whether a window's view count changed between passes.
 */
package com.fentenor;

import android.app.Activity;

import java.util.HashMap;

public class ActivityCountStore {
    private HashMap<Activity, Integer> countsByActivity = new HashMap<>();

    static class SingletonHolder {
        private final static ActivityCountStore INSTANCE = new ActivityCountStore();
    }

    private ActivityCountStore() {
    }

    public static ActivityCountStore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void removeActivity(Activity activity) {
        countsByActivity.remove(activity);
    }

    public void setCount(Activity activity, int countNow) {
        countsByActivity.put(activity, countNow);
    }

    public int getCount(Activity activity) {
        // An activity with no stored count reads as 0 instead of unboxing a null entry.
        if (countsByActivity.containsKey(activity)) {
            return countsByActivity.get(activity);
        }
        return 0;
    }
}
