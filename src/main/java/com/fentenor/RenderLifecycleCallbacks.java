/*
 * Listens to every activity's lifecycle and drives visual rendering around it. Created activities
 * are recorded in order so their class names can form a combined page key. Resume makes the
 * activity current, runs any pending data reload and attaches a layout listener; pause undoes
 * that, and destroy releases per-activity snapshot, adapter and view-count state. Assist
 * activities are ignored at every stage, and the working callbacks catch Throwable, so failures
 * are logged instead of reaching the host lifecycle.
 */
package com.fentenor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import com.ixtario.ad.util.Logger2;

@SuppressLint("NewApi")
public class RenderLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Holds only the most recently started listener. Starting a new one overwrites this reference,
     * and stopLayoutListener, called on pause, is what detaches it.
     */
    private RenderViewChangeListener layoutListener = null;
    /**
     * Activities in creation order, without duplicates; each entry is removed on destroy.
     */
    private List<Activity> activities = new ArrayList<>();
    private int pausedCount;
    private int resumedCount;
    private Object floatWindowManager;

    public RenderLifecycleCallbacks(Object floatWindowManager) {
        Logger2.logLongError("RenderLifecycleCallback","RenderLifecycleCallbacks init");
        this.floatWindowManager = floatWindowManager;
    }

    private void hookWindowSession() {
        Logger2.logLongError("RenderLifecycleCallback","hookWindowSession -------- start");
        com.fentenor.HookInstaller.install();
        Logger2.logLongError("RenderLifecycleCallback","hookWindowSession -------- end");
    }

    private void startLayoutListener(Activity activity) {
        layoutListener = new RenderViewChangeListener(activity);
        layoutListener.registerListener();
    }

    // 销毁布局监听
    private void stopLayoutListener() {
        if (layoutListener != null) {
            layoutListener.unregisterListener();
        }
    }

    // Hook当前窗口
    private void hookWindow(Activity activity) {
        ClickTagResolver.hookWindow(activity.getWindow(), activity);
    }

    /**
     * Joins, in creation order and separated by commas, the class names of activities that are
     * non-null and not finishing, skipping the editor debug activity; for example, Main then
     * Detail gives "pkg.Main,pkg.Detail". A comma is added only when something was already
     * written, so a skipped or finishing first entry leaves no leading comma.
     */
    public String getUniqueActivityName() {
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            if (activity != null && !activity.isFinishing()){
                if("com.fentenor.editor.testernew.AdhocDebugActivity".
                        equals(activity.getClass().getName())) {
                    continue;
                } else if (i != 0 && !TextUtils.isEmpty(name.toString())){
                    name.append(",");
                }
                name.append(activities.get(i).getClass().getName());
            }
        }
        Logger2.logLongError("RenderLifecycleCallback", "getUniqueActivityName -------- name = " + name.toString());
        return name.toString();
    }

    public boolean isAppInForeground(Activity activity) {
        return AdhocUtils.isAppInForeground(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        try {
            if (ActivityLifecycleUtils.isAssistActivity(activity)) {
                return;
            }
            // The contains check keeps an instance from being listed twice if creation is reported
            // for it again.
            if(!activities.contains(activity)){
                activities.add(activity);
            }
            AdhocManager.getInstance().onActivityCreated(activity);
            ActivityLifecycleUtils.onActivityStart(activity);

            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    hookWindowSession();
                }
            });
        }catch (Throwable e){
            Logger2.logThrowable(e);
        }
        Logger2.logLongError("RenderLifecycleCallback","onActivityCreated -------- " + activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            if (ActivityLifecycleUtils.isAssistActivity(activity)) {
                return;
            }
            resumedCount++;
            Logger2.logLongError("RenderLifecycleCallback","onActivityResumed -------- " + activity.getClass().getName());
            // The steps run in this order: the activity becomes current, any pending data reload
            // runs, and then the layout listener is attached, so that listener works against the
            // reloaded data.
            RenderManager.getInstance().setCurrentActivity(activity);
            ActivityLifecycleUtils.onActivityResume(activity);
            RenderDataManager.getInstance().checkNeedRefresh();
            startLayoutListener(activity);
            // For the editor's debug activity, the steps above still run, but window hooking, the
            // manager callback and float-window registration are skipped.
            if(!VisualEditor.isNotDebugActivity(activity)){
                return;
            }
            hookWindow(activity);
            AdhocManager.getInstance().onActivityResumed(activity);
            FloatWindowReflector.addActivity(floatWindowManager,activity);
        }catch (Throwable e){
            Logger2.logThrowable(e);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            if (ActivityLifecycleUtils.isAssistActivity(activity)) {
                return;
            }
            ++pausedCount;
            // A debug activity returns here, so the current activity and the layout listener are
            // left in place.
            if(!VisualEditor.isNotDebugActivity(activity)){
                return;
            }
            AdhocManager.getInstance().onActivityPaused(activity);
            RenderManager.getInstance().clearCurrentActivity();
            stopLayoutListener();
            FloatWindowReflector.removeActivity(floatWindowManager,activity);
        }catch (Throwable e){
            Logger2.logThrowable(e);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            if (ActivityLifecycleUtils.isAssistActivity(activity)) {
                return;
            }
            ActivityLifecycleUtils.onActivityStop(activity);
            AdhocManager.getInstance().onActivityStopped(activity, isAppInForeground(activity));
        }catch (Throwable e){
            Logger2.logThrowable(e);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        if (ActivityLifecycleUtils.isAssistActivity(activity)) {
            return;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            if (ActivityLifecycleUtils.isAssistActivity(activity)) {
                return;
            }
            // Removing the entry keeps getUniqueActivityName from listing destroyed screens and
            // drops this list's reference to the activity.
            activities.remove(activity);
            SnapshotStore.getInstance().removeSnapshot(activity);
            AdhocManager.getInstance().onActivityDestroyed(activity);
            // release switcher
            if(RecyclerViewChecker.isRecyclerViewAvailable()) {
                RecyclerAdapterSwitcher.release(activity);
            }
            AdapterSwitcher.releaseProxies(activity);
            // Drops the stored view count so the count map no longer holds the destroyed activity.
            ActivityCountStore.getInstance().removeActivity(activity);
        }catch (Throwable e){
            Logger2.logThrowable(e);
        }
    }


}
