/*
 * Records, per activity hash code, whether that activity has been restarted: add marks it false,
 * update flips it to true, remove drops it, and isRestart reads the flag by key. ensureMap creates
 * the map lazily on the first call with a non-null activity, so isRestart before any such call
 * returns false.
 */
package com.fentenor;

import android.app.Activity;
import android.util.SparseArray;
import com.ixtario.ad.util.Logger2;

/**
 * 页面重启跟踪器.
 *
 */

public class ActivityRestartTracker {
  private SparseArray<Boolean> restartMap;

  /**
   * activity 为空时返回 false；restartMap 为空时先初始化。
   */
  private boolean ensureMap(Activity activity) {
    if (activity == null) return false;
    if (restartMap == null) {
      restartMap = new SparseArray<>();
    }
    return true;
  }

  public void add(Activity activity) {
    if (!ensureMap(activity)) return;
    int activityHashCode = activity.hashCode();
    Logger2.logLongError("AdhocListActivity",
        "add -------- " + activityHashCode);
    /*
     * 加入map并设置为false,表示activity不是restart状态.
     *
     */
    restartMap.put(activityHashCode, false);
  }

  /**
   * 查看 key 对应 activity，是否是为重启
   */
  public boolean isRestart(int activityKey) {
    if (restartMap == null) return false;
    // A key that was never added or was already removed reads as false, the same as a tracked
    // activity that has not restarted.
    boolean isRestart = restartMap.get(activityKey, false);
    Logger2.logLongError("AdhocListActivity",
        isRestart + "isRestart -------- " + activityKey);
    return isRestart;
  }

  public void update(Activity activity) {
    if (!ensureMap(activity)) return;
    int key = activity.hashCode();
    // An activity that was never added also defaults to false here, so update records it as
    // restarted.
    Boolean isRestart = restartMap.get(key, false);
    Logger2.logLongError("AdhocListActivity",
        "update -------- " + key);
    //目前的逻辑是多次restart忽略掉
    if (!isRestart) {
      restartMap.put(key, true);
    }
  }

  public void remove(Activity activity) {
    if (!ensureMap(activity)) return;
    int activityHashCode = activity.hashCode();
    Logger2.logLongError("AdhocListActivity",
        "remove -------- " + activityHashCode);
    restartMap.remove(activityHashCode);
  }
}
