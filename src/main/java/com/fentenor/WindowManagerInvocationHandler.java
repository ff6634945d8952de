/*
 * Serves as a java.lang.reflect.Proxy handler that forwards every call to target unchanged. Before
 * forwarding, calls named finishDrawing or remove look for a topmost dialog window over the
 * current activity. When a dialog is found in editing mode, the handler refreshes AdhocManager's
 * snapshot and state; otherwise it asks RenderManager to render if allowed.
 */
package com.fentenor;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import com.ixtario.ad.util.Logger2;

/**
 * 动态代理的调用拦截器，在 finishDrawing 和 remove 时检查当前是否有弹窗
 */
public class WindowManagerInvocationHandler implements InvocationHandler {
    /**
     * Receives every forwarded call with the original arguments.
     */
    Object target;

    public WindowManagerInvocationHandler(Object object) {

        this.target = object;
    }

    @Override
    public Object invoke(Object o, Method method, Object[] args) throws Throwable {

        Logger2.logLongError("WMInvocaHandler", "invoke -------- 111" + method.getName());

        // The dialog check runs before forwarding and its failures are only logged, so the real
        // call always proceeds.
        try {
            //绘制了view,
            if ("finishDrawing".equals(method.getName())) {
                addToDisplay(true);
                //dialog关闭了
            }else if ("remove".equals(method.getName())) {
                addToDisplay(false);
            }

        } catch (Throwable ignore) {
            Logger2.logThrowable(ignore);
        }


        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so callers see the target's own exception, falling
            // back to the wrapper when there is no cause.
            throw e.getCause() != null ? e.getCause() : e;
        }
    }


    /**
     * focusHasChanged is true for finishDrawing and false for remove; it only decides whether the
     * snapshot refresh runs now or later.
     */
    private void addToDisplay(boolean focusHasChanged) {
        Activity currentActivity = RenderManager.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            return;
        }

        Logger2.logLongError("WMInvocaHandler", "addToDisplay -------- " + currentActivity.getClass().getName());

        try {
            WindowManager windowManager = currentActivity.getWindowManager();
            if (windowManager == null) {
                Logger2.logLongError("WMInvocaHandler", "addToDisplay -------- windowManager is null");
                return;
            }

            Logger2.logInfo("onWindow focus run in thread!");

            // Passes all window views and their layout params with the activity's decor view; a
            // null result means no dialog sits above the activity, and nothing else is done.
            View dialogView = AdhocUtils.findTopDialogView(ClickTagResolver.getWindowViews(windowManager), ClickTagResolver.getWindowLayoutParams(windowManager), currentActivity.getWindow().getDecorView());

            Logger2.logLongError("WMInvocaHandler", "addToDisplay -------- mDialogView is null = " + (dialogView == null));

            //如果有弹窗
            if (dialogView != null) {
                if (AdhocManager.getInstance().isEditing()) {
                    if (focusHasChanged) {
                        AdhocManager.getInstance().refreshSnapshot();
                    } else {
                        // After a remove, the snapshot refresh is posted 500 ms later through
                        // MainThreadExecutor, while refresh below still runs at once.
                        MainThreadExecutor.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AdhocManager.getInstance().refreshSnapshot();
                            }
                        }, 500);
                    }
                    AdhocManager.getInstance().refresh();
                } else {
                    RenderManager.getInstance().renderIfAllowed();
                }
            }
        } catch (Throwable ignore) {
            Logger2.logThrowable(ignore);
        }

    }

}
