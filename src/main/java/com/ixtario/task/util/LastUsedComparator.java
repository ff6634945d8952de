/*
 * Orders UsageStats by last-used time, newest first, e.g. times 500 and 900 sort as 900, 500. The
 * raw Comparator casts its arguments, so any other element type throws ClassCastException.
 */
package com.ixtario.task.util;

import android.app.usage.UsageStats;

import java.util.Comparator;

public class LastUsedComparator implements Comparator {

    public int compareLastUsed(UsageStats pkg1, UsageStats pkg2) {
        //降序排列
        long lastUsed1 = pkg1.getLastTimeUsed();
        long lastUsed2 = pkg2.getLastTimeUsed();
        return lastUsed2 < lastUsed1 ? -1 : (lastUsed2 == lastUsed1 ? 0 : 1);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareLastUsed((UsageStats)o1, (UsageStats)o2);
    }
}
