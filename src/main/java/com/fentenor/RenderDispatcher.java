/*
 * Routes rendering work onto the main thread through message codes handled by DispatchHandler.
 * requestRender queues code 1009, which takes every saved revert list from the revert manager and
 * reapplies each through NormalViewRenderer. It then clears that map and the render data, and
 * renders with an empty JSON object. requestDelayedRender queues code 1006 to run after 100 ms.
 * The other codes check the SDK level, register the owning dispatcher with AdhocManager, reset the
 * current activity from its revert data, or render from a JSON payload (or the current activity
 * when there is none).
 */
package com.fentenor;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.ixtario.ad.util.Logger2;

/**
 * 实时调优数据分发类
 */
public class RenderDispatcher {

    /**
     * Created with this dispatcher as owner so code 1003 can register it with AdhocManager. The
     * handler is bound to the main looper, so every message below runs on the UI thread.
     */
    private Handler handler = new DispatchHandler(this);

    /**
     * 请求渲染
     */
    public void requestRender() {
        Message msg = handler.obtainMessage(1009);
        handler.sendMessage(msg);
    }

    /**
     * 请求延时渲染
     * @param code 延时代码
     */
    public void requestDelayedRender(int code) {
        // Removing any pending 1006 first makes bursts collapse. For example, calls with codes 2
        // and then 3 within 100 ms leave a single message carrying 3 in arg1, handled 100 ms after
        // the last call.
        handler.removeMessages(1006);
        handler.sendMessageDelayed(handler.obtainMessage(1006, code, 0), 100L);
    }

    /**
     * 请求延时渲染
     */
    public void requestRenderWithDelay() {
        requestDelayedRender(2);
    }

    /**
     * 分发线程
     */
    public static class DispatcherThread extends HandlerThread {

        /**
         * 默认构造器
         */
        public DispatcherThread() {
            // Named thread at priority 0, Android's default thread priority.
            super("Adhoc-Dispatcher", 0);
        }

    }

    /**
     * 分发消息类
     */
    static class DispatchHandler extends Handler {

        RenderDispatcher owner;

        public DispatchHandler(RenderDispatcher dispatcher) {
            super(Looper.getMainLooper());
            this.owner = dispatcher;
        }

        /**
         * 渲染所有Activity
         */
        void renderAllActivities() {
            Map<Activity, List<RevertData>> allRevertData = AdhocManager.getInstance().getRevertManager().takeAllRevertData();
            // With no saved revert data, nothing is reapplied and the render data is left as it
            // is.
            if (allRevertData == null) {
                return;
            }
            NormalViewRenderer renderer = new NormalViewRenderer();
            for (List<RevertData> revertDataList : allRevertData.values()) {
                renderer.renderAll(revertDataList);
            }
            // Clearing happens only after every list has been reapplied, and the final
            // renderActivity call is then given an empty JSON object.
            allRevertData.clear();
            RenderDataManager.getInstance().clear();
            RenderManager.getInstance().renderActivity(new JSONObject());
        }

        /**
         * Runs the refresh that requestDelayedRender scheduled, if it is still pending.
         * @param code the code given to requestDelayedRender
         */
        void handleDelayed(int code) {
            AdhocManager.getInstance().handleDelayed(code);
        }

        /**
         * 处理渲染消息
         * @param msg 消息
         */
        void handleRender(Message msg) {
            performRender(msg, false);
        }

        /**
         * 执行渲染工作
         * @param msg     消息
         * @param forceRender 渲染标记
         */
        void performRender(Message msg, boolean forceRender) {
            Logger2.logLongError("Dispatcher", "performRenderActivity -------- Render change = " + msg.obj);
            // A message whose obj is null renders the current activity instead; a non-null obj
            // that is not a JSONObject fails the cast below.
            if (msg.obj == null) {
                RenderManager.getInstance().renderCurrentActivity();
                return;
            }
            JSONObject dataJson = (JSONObject) msg.obj;
            RenderManager.getInstance().renderActivity(dataJson);
        }

        /**
         * 执行当前Activity的渲染重置工作
         * @param msg 消息
         */
        void performRenderReset(Message msg) {
            // Only the current activity's revert data is taken; null means nothing was saved for
            // it, and the method stops.
            List<RevertData> dataList = AdhocManager.getInstance().getRevertManager().takeRevertData(RenderManager.getInstance().getCurrentActivity());
            Logger2.logLongError("Dispatcher", "performNewRenderReset -------- " + (dataList == null));
            if (dataList == null) {
                return;
            }
            new NormalViewRenderer().renderAll(dataList);
        }

        /**
         * 消息处理逻辑
         * @param msg 分发的消息
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.logLongInfo("Dispatcher", "handleMessage msg.what " + msg.what);
            // Codes 1001 and 1004 both reach performRender and differ only in the flag passed.
            // Code 1006 reads its code from arg1, as set by requestDelayedRender.
            switch (msg.what) {
                case 1000:
                    RenderManager.getInstance().checkSdkLevel();
                    break;
                case 1001:
                    handleRender(msg);
                    break;
                case 1006:
                    handleDelayed(msg.arg1);
                    break;
                case 1009:
                    renderAllActivities();
                    break;
                case 1008:
                    performRenderReset(msg);
                    break;
                case 1003:
                    AdhocManager.getInstance().setRenderDispatcher(owner);
                    break;
                case 1004:
                    performRender(msg, true);
                    break;
                default:
                    break;
            }
        }

    }

}
