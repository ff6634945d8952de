/*
 * Runs view changes and refresh requests on the main thread. requestViewChange applies a
 * RenderItem to a view directly when already on the main thread; otherwise it posts message 1 with
 * the view as obj and the item in a Bundle. Either way, performViewChanges brackets the work with
 * RenderManager's start and end marks and uses the renderer that ViewRenderUtils picks for the
 * view. Message 4 asks AdhocManager to refresh. Message 5 renders and refreshes only when the
 * render state is flagged pending.
 */
package com.fentenor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import com.ixtario.ad.util.Logger2;

/**
 * 界面更新调度器
 */
public class ViewChangeScheduler {

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    View targetView = (View) msg.obj;
                    // The item is read back under the same Bundle key that requestViewChange
                    // stores it with, so both sides must use "change_bean".
                    RenderItem change = msg.getData().getParcelable("change_bean");
                    performViewChanges(targetView, change);
                    break;
                case 4:
                    Logger2.logInfo("");
                    AdhocManager.getInstance().refresh();
                    break;
                case 5:
                    Logger2.logLongError("Test---Debug", "handleMessage -------- Render_Idle");
                    if (RenderManager.getInstance().getRenderState().isPending()) {
                        // The pending flag is cleared before rendering, so one flagged state leads
                        // to one render-and-refresh pass.
                        RenderManager.getInstance().getRenderState().clearPending();
                        RenderManager.getInstance().renderIfAllowed();
                        AdhocManager.getInstance().refreshViews();
                        AdhocManager.getInstance().refresh();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 执行视图变更
     * @param targetView 目标视图
     * @param change 处理内容
     */
    private void performViewChanges(View targetView, RenderItem change) {
        RenderManager.getInstance().markRenderStarted();
        ViewRenderUtils.createRenderer(targetView).renderView(targetView, change);

        // Reached only when renderView returns normally.
        RenderManager.getInstance().markRenderEnded();
        Logger2.logLongError("Test---Debug", "performViewChanges -------- Render_View end");
    }

    /**
     * 发送日志消息
     */
    public void requestLog() {
        handler.sendEmptyMessage(4);
    }

    /**
     * 请求视图渲染
     * @param targetView 视图
     * @param item 渲染内容
     */
    public void requestViewChange(View targetView, RenderItem item) {
        // A null view or item is ignored, whichever thread the call comes from.
        if (targetView == null) {
            return;
        }
        if (item == null) {
            return;
        }
        if (AdhocUtils.isMainThread()) {
            performViewChanges(targetView, item);
            return;
        }
        // Off the main thread the work is deferred: the view reference travels in obj, and the
        // parcelable item travels in the Bundle.
        Message msg = Message.obtain();
        msg.what = 1;
        Bundle data = new Bundle();
        data.putParcelable("change_bean", item);
        msg.obj = targetView;
        msg.setData(data);
        handler.sendMessage(msg);
    }

}
