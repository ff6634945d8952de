/*
 * Static entry points for the visual editor. init wires one RenderLifecycleCallbacks into
 * RenderManager and the application's activity lifecycle, initVisualization gives AdhocManager a
 * new RenderDispatcher, and refreshData reacts to a JSON result. Both init paths return early
 * below API 14. A volatile flag holds the on/off switch, optionally persisted through
 * AdhocManager, and refreshData reads it to decide whether render data must be refreshed.
 */
package com.fentenor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import org.json.JSONObject;
import com.ixtario.ad.util.Logger2;

public class VisualEditor {
  private static volatile boolean enabled = false;

  /**
   * 悬浮窗初始化.
   */
  public static void init(final Context context) {
    // 不支持低版本
    if (Build.VERSION.SDK_INT < 14) {
      Logger2.logWarning("设备的SDKlevel不支持可视化编辑版本");
      return;
    }

    // The same callbacks object is set on RenderManager and registered with the Application, so
    // rendering and lifecycle events share one instance.
    RenderLifecycleCallbacks lifecycleCallbacks =
        new RenderLifecycleCallbacks(FloatWindowReflector.createManager(context));
    RenderManager.getInstance().setLifecycleCallback(lifecycleCallbacks);
    //注册Activity生命周期监听器
    ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
  }

  /**
   * 加载数据.
   *
   * @param resObject 数据
   */

  public static void refreshData(JSONObject resObject) {
    if (resObject == null) return;
    //查看实验定义，是否有实验效果
    boolean isHasAutoExp = resObject.optBoolean("adhoc_has_auto_experiment", false);
    if (isHasAutoExp) {
      // Image preloading runs through TaskExecutor, and any Throwable is logged inside the task so
      // it does not escape.
      TaskExecutor.getInstance().execute(new Runnable() {
            @Override public void run() {
              try {
                String imageUrlList = AdhocPreferences.getString(
                    "adhoc_abtest_flags_auto_visual");
                ImageLoadHelper.preloadImages(imageUrlList);
              } catch (Throwable throwable) {
                Logger2.logThrowable(throwable);
              }
            }
          }
      );
    }
    boolean isAutoRefresh = RenderDataManager.getInstance().isEmpty();
    Logger2.logLongError("EditorUtils",
        "refreshData -------- isHasAutoExp = " + isHasAutoExp);
    Logger2.logLongError("EditorUtils",
        "refreshData -------- isAutoRefresh = " + isAutoRefresh);
    // Data is flagged for refresh only when the editor is off and an auto experiment is reported.
    // With the editor on, nothing is set here.
    if (!isEnabled() && isHasAutoExp) {
      RenderDataManager.getInstance().setNeedRefresh(true);
    }
  }

  /**
   * 设置可视化编辑开关状态
   *
   * @param isEnable 是开启状态
   * @param persist 是否持久化
   */
  public static void setEnabled(boolean isEnable, boolean persist) {
    // The in-memory flag changes either way; persist only adds the AdhocManager write.
    enabled = isEnable;
    if (persist) {
      AdhocManager.getInstance().setVisualEditorEnabled(enabled);
    }
  }

  /**
   * 获得可视化编辑开关状态。
   */
  public static boolean isEnabled() {
    return enabled;
  }

  /**
   * 判断当前页面是否不是AdhocDebugActivity.
   */
  public static boolean isNotDebugActivity(Activity activity) {
    return !activity.getClass().getName().equals("com.fentenor.editor.testernew.AdhocDebugActivity");
  }

  /**
   * 初始化可视化编辑.
   */
  public static void initVisualization() {
    // 只支持android 4.0以上
    if (Build.VERSION.SDK_INT < 14) {
      Logger2.logWarning("ADHOC_SDK可视化编辑仅支持 Android SDK API level 14及以上,"
          + "API level 14以下设备将不会加入试验");
      return;
    }
    RenderManager.getInstance().checkSdkLevel();
    Logger2.logLongError("Adhoctracker",
        "run: initVisualization end");
    Logger2.logLongError("test_",
        "initVisualization -------- ");
    RenderDispatcher renderDispatcher = new RenderDispatcher();
    AdhocManager.getInstance().setRenderDispatcher(renderDispatcher);
  }
}
