/*
 * Wraps a view's click listener. Each click first records the stored event name through
 * AdhocTracker with a count of 1, then runs the wrapped listener if there is one, and ends with
 * the Sensors Data view-click call. getListener hands back the wrapped listener so a renderer can
 * put it back on the view.
 */
package com.fentenor;

import android.view.View;

import com.fentenor.elrito.AdhocTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.ixtario.ad.util.Logger2;

/**
 * 单击事件监听类
 */
public class TrackedClickListener implements View.OnClickListener {

    // 路径标识
    private String eventName;
    private View.OnClickListener listener;

    /**
     * 构造器
     * @param trackName 路径标识
     * @param listener 单击事件监听器
     */
    public TrackedClickListener(String trackName, View.OnClickListener listener) {
        this.eventName = trackName;
        this.listener = listener;
    }

    /**
     * 获取单击事件监听器
     * @return 单击事件监听器对象
     */
    public View.OnClickListener getListener() {
        return listener;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        Logger2.logLongError("AdhocViewClickedListener",  "onClick -------- this is adhoc view clicked listener.");
        // Tracking runs before the wrapped listener, so the event is recorded even if that
        // listener throws; in that case trackViewOnClick below is skipped.
        AdhocTracker.track(eventName, 1);
        Logger2.logLongInfo("AdhocViewClickedListener", view.getClass().getName());
        if (listener != null) {
            listener.onClick(view);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
