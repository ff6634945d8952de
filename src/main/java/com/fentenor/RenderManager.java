/*
 * Serves as the process-wide entry point for rendering configured changes onto the current
 * activity. Lifecycle callbacks set and clear the current activity. A render call collects the
 * activity's decor view plus the topmost dialog or popup content view, then runs a RenderTask
 * against the page key built by the lifecycle callbacks, which must be set through
 * setLifecycleCallback before any render. Building the singleton loads the stored visual flags
 * into RenderDataManager, while the start, end and new-data calls forward to a ViewRenderState
 * that the layout listener consults.
 */
package com.fentenor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.fentenor.elrito.AdhocTracker;

import org.json.JSONObject;
import com.ixtario.ad.util.Logger2;

/**
 * 接受新数据，控制渲染入口，对外API、派发渲染任务、业务逻辑入口
 */
public class RenderManager {
    private Context context;
    private int appVersionCode;
    private ClickBinder clickBinder;
    private ViewRenderState renderState;
    private RenderLifecycleCallbacks lifecycleCallback;
    private RenderCallback renderListener;
    private Activity currentActivity;

    /**
     * Runs on the first getInstance call, through the holder class. It reads the tracker's static
     * context as it is at that moment and loads the stored flags into RenderDataManager once.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private RenderManager() {
        context = AdhocTracker.sAdhocContext;
        appVersionCode = AdhocUtils.getAppVersionCode(context);
        clickBinder = new ClickBinder();
        renderListener = new ViewRenderListener(clickBinder);
        renderState = new ViewRenderState();
        JSONObject autoVisualFlags = ExperimentFlagManager.loadAutoVisualFlags();
        RenderDataManager.getInstance().refresh(autoVisualFlags);
        Logger2.logLongError("Rendering","Rendering -------- init end.");
    }

    public static RenderManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    // =============================================
    // ============ [ 渲染入口 ]==================
    // =============================================
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void renderViews(JSONObject object, View[] views) {
        // With no current activity, for example between a pause and the next resume, nothing
        // renders.
        if(null == currentActivity){
            return;
        }
        String name = getActivityName();
        Logger2.logLongError("Test---Debug","rendering -------- ");
        final RenderTask task = new RenderTask(object, views, name, renderListener);
        // run is called directly, so rendering happens on the calling thread before this method
        // returns.
        task.run();
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public void setLifecycleCallback(RenderLifecycleCallbacks callback) {
        this.lifecycleCallback = callback;
    }

    public void renderActivity(JSONObject object) {
        if(currentActivity == null){
            Logger2.logLongInfo("Rendering","renderingActivity method mCurrentActivity is null");
            return;
        }
        if("com.fentenor.editor.testernew.AdhocDebugActivity".
                equals(currentActivity.getClass().getName())) {
            // 当前Activity是debugActivity
            return;
        }
        WindowManager windowManager = currentActivity.getWindowManager();
        View[] windowViews = ClickTagResolver.getWindowViews(windowManager);
        WindowManager.LayoutParams[] windowLayoutParams = ClickTagResolver.getWindowLayoutParams(windowManager);
        final View currentView = currentActivity.getWindow().getDecorView();
        View targetView;
        // 找到dialog DecorView
        View dialogDecorView = AdhocUtils.findTopDialogView(windowViews, windowLayoutParams, currentView);
        // A popup window's decor is replaced by its content view when one is found; otherwise the
        // decor itself is still the target.
        if (dialogDecorView != null && ClickTagResolver.isPopupWindow(dialogDecorView)) {
            // PopupWindow中气泡的内容View
            View popupView = ClickTagResolver.getPopupContentView(ClickTagResolver.getPopupWindow(dialogDecorView));
            if(popupView != null){
                dialogDecorView = popupView;
            }else{
                Logger2.logLongError("Rendering","sendScreenBitmapNormal -------- " + "PopupWindow content view is null.");
            }
        }
        // When a dialog or popup is on top, both roots are rendered, the activity's first;
        // otherwise only the activity decor is rendered.
        if (dialogDecorView != null) {
            //说明dialog存在
            targetView = dialogDecorView;
            View[] rootViews = {currentView, targetView};
            //dialog的View放在最后
            renderViews(object,rootViews);
            return;
        }
        Logger2.logInfo("not found Dialog View");
        View[] rootViews = {currentView};
        renderViews(object,rootViews);

    }

    // =============================================
    // ============ [ 关联渲染调度逻辑 ]==================
    // =============================================

    // 开始渲染
    public void markRenderStarted() {
        renderState.start();
    }

    // 结束渲染
    public void markRenderEnded() {
        renderState.end();
    }

    // 关联渲染：是否有新的配置数据
    public boolean hasNewData() {
        // Reads the render state's flag, which is separate from RenderDataManager's hasNewData.
        return renderState.isNewData();
    }
    public ViewRenderState getRenderState() {
        return renderState;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void clearCurrentActivity(){
        currentActivity = null;
    }

    public void renderCurrentActivity() {
        // Passing no config means that, outside editing, the task reads the stored data in
        // RenderDataManager.
        renderActivity(null);
    }

    public String getActivityName() {
        return lifecycleCallback.getUniqueActivityName();
    }

    public void renderIfAllowed() {
        // renderIfNotDebug repeats the editing check, so either entry point skips rendering while
        // editing.
        if (AdhocManager.getInstance().isEditing()) return;
        renderIfNotDebug();
    }

    public void renderIfNotDebug() {
        if (AdhocManager.getInstance().isEditing()) return;
        renderCurrentActivity();
    }

    public void checkSdkLevel() {
        if (Build.VERSION.SDK_INT < 14) {
            Logger2.logWarning("设备的SDKlevel不支持可视化编辑版本");
        } else {
            if (AdhocUtils.isDebugMode()) {
            }
        }
    }

    static class SingletonHolder {
        private final static RenderManager INSTANCE = new RenderManager();
    }
}
