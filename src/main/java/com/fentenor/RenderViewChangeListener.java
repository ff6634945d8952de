/*
 * Watches an activity's decor view for global layout passes and re-renders when the page may have
 * changed. Each pass goes on only when there is new render data and the render state is ready. It
 * then compares the current visible-view count with the count stored in ActivityCountStore: a
 * changed count renders at once and stores the new count, while an unchanged count, or a pass
 * during a refresh, cancels any earlier delayed refresh and posts a new one. After
 * unregisterListener, further passes do nothing.
 */
package com.fentenor;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import com.ixtario.ad.util.Logger2;

public class RenderViewChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private Activity activity;
    private Runnable delayedRefresh;
    private Context appContext;
    /**
     * True only while refreshRender runs, so a layout pass that arrives during a render takes the
     * deferred path.
     */
    private volatile boolean isRefreshing = false;
    private long firstLayoutTime;

    public RenderViewChangeListener(Activity activity) {
        this.activity = activity;
        if(activity != null){
            appContext = activity.getApplicationContext();
        }
    }

    private void refreshRender() {
        isRefreshing = true;
        RenderManager.getInstance().renderIfAllowed();
        AdhocManager.getInstance().refreshViews();
        isRefreshing = false;
    }

    public void registerListener() {
        if (activity == null) {
            Logger2.logLongInfo("RenderViewChangeListener","start method activity is null");
            return;
        }
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void unregisterListener() {
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // removeGlobalOnLayoutListener is the pre-API-16 name; newer levels use
        // removeOnGlobalLayoutListener.
        if (android.os.Build.VERSION.SDK_INT < 16) {
            decorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        activity = null;
    }

    @Override
    public void onGlobalLayout() {
        Logger2.logLongError("Test---Debug","onGlobalLayout -------- " + "activity name = " + (activity != null ? activity.getClass().getName() : "null"));
        Logger2.logLongError("Test---Debug","onGlobalLayout -------- " + RenderManager.getInstance().hasNewData());
        Logger2.logLongError("Test---Debug","onGlobalLayout1111 -------- " + RenderManager.getInstance().getRenderState().isReady());
        try {
            if (firstLayoutTime == 0) {
                firstLayoutTime = System.currentTimeMillis();
            }
            if (activity == null) {
                return;
            }
            if (ActivityLifecycleUtils.isAssistActivity(activity)) {
                return;
            }
            if (!RenderManager.getInstance().hasNewData() || !RenderManager.getInstance().getRenderState().isReady()) {
                return;
            }
            int count = ActivityCountStore.getInstance().getCount(activity);
            int countNow = AdhocUtils.countVisibleViews(activity.getWindow().getDecorView());
            Logger2.logLongError("RenderViewChangeListener","onGlobalLayout -------- " + "countNow = " + countNow + "/////" + "count = " + count);
            // For example, a stored count of 40 with 40 visible now queues only the delayed
            // refresh, while 52 visible renders now and stores 52.
            if (isRefreshing || countNow == count) {
                if (delayedRefresh != null) {
                    MainThreadExecutor.getInstance().cancel(delayedRefresh);
                }
                // The same runnable is reused, so the cancel call above targets the post that was
                // queued earlier.
                if (delayedRefresh == null) {
                    delayedRefresh = new Runnable() {
                        @Override
                        public void run() {
                            refreshRender();
                        }
                    };
                }
                MainThreadExecutor.getInstance().postWithLog(delayedRefresh);
                return;
            }
            refreshRender();
            // The count is stored only after rendering completes.
            ActivityCountStore.getInstance().setCount(activity, countNow);
        } catch (Throwable e) {
            Logger2.logThrowable(e);
        }
    }
}
