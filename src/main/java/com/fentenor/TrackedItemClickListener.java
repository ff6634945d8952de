/*
 * Wraps an AdapterView item click listener and keeps a map from list row to tracking name.
 * bindTrackName fills that map from a path's positions. onItemClick passes each click to the
 * wrapped listener, records the row's name through AdhocTracker when one is bound, then calls the
 * Sensors Data list tracking helper.
 */
package com.fentenor;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import com.fentenor.elrito.AdhocTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 列表事件监听类
 */
public class TrackedItemClickListener implements AdapterView.OnItemClickListener {

    // item点击事件监听器
    private AdapterView.OnItemClickListener listener;
    // key-目标视图在列表中的位置；value-该路径标识
    private SparseArray<String> trackNames = new SparseArray<>();

    /**
     * 获取item点击事件监听
     * @return item点击事件监听器对象
     */
    public AdapterView.OnItemClickListener getListener() {
        return listener;
    }

    /**
     * 设置item点击事件监听
     * @param listener item点击事件监听器对象
     */
    public void setListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 绑定路径标识
     * @param path 路径信息
     * @return true 或 false
     */
    public boolean bindTrackName(StatPath path) {
        ViewPosition[] positions = path.getPositions();
        if ((positions == null) || (positions.length == 0)) {
            return false;
        }
        String trackName = path.getStatKey();
        int targetIndex = -1;
        // The scan runs backwards, so the row of the last position that has one is used. For
        // positions [no row, row 3, no row], the name is stored under key 3.
        for (int i = positions.length - 1; i >= 0; i--) {
            ViewPosition position = positions[i];
            if (position.hasRow()) {
                targetIndex = position.getRow();
                break;
            }
        }
        if (targetIndex == -1) {
            return false;
        }
        // Binding another path to the same row replaces the earlier name.
        trackNames.put(targetIndex, trackName);
        return true;
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The wrapped listener runs before any tracking for the click.
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
        // SparseArray.get returns null for an unbound row, which isEmpty treats as empty, so
        // unbound rows record nothing.
        String trackName = trackNames.get(position);
        if (!TextUtils.isEmpty(trackName)) {
            AdhocTracker.track(trackName, 1);
        }

        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

}
