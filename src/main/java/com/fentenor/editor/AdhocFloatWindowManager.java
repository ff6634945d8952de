/*
 * Shows a draggable icon over the current Activity that opens AdhocDebugActivity when tapped.
 * add() attaches one shared ImageView through the Activity's WindowManager and skips the debug and
 * capture screens; remove() detaches it. mAdded and mWindowManager record whether the icon is
 * attached. While dragging, the touch listener moves the window and saves the final position in
 * mCurrentX and mCurrentY, so the next add() places the icon where it was left. A drag consumes
 * the touch, so it is not also treated as a tap.
 */
package com.fentenor.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fentenor.abtest.R;
import com.fentenor.editor.testernew.AdhocCaptureActivity;
import com.fentenor.editor.testernew.AdhocDebugActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

import com.ixtario.ad.util.Logger2;

public class AdhocFloatWindowManager {
    private static final String TAG = "AdhocFloatWindowManager";

    /**
     * Used to build the ImageView, so the icon is not tied to any one Activity; taps use the
     * Activity passed to add() instead.
     */
    private Context mContext;
    private ImageView mFloatView;
    private WindowManager mWindowManager;
    private boolean mAdded;

    /**
     * The distance in pixels a finger must move before a touch counts as a drag.
     */
    private int mTouchSlop;
    /**
     * This is the last window position and is reused on every add(). It starts at x equal to the
     * screen width and y = 0, the right end of the top edge under TOP|LEFT gravity.
     */
    int mCurrentX;
    int mCurrentY;

    public AdhocFloatWindowManager(Context context) {
        mContext = context;
        mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();

        mCurrentX = mContext.getResources().getDisplayMetrics().widthPixels;
        mCurrentY = 0;
    }

    public void add(Activity activity) {
        if (activity == null) {
            return;
        }

        try {
            String className = activity.getClass().getName();
            // The icon is not shown on the debug screen it opens, nor on the capture screen.
            if (className.equals(AdhocDebugActivity.class.getName())) {
                return;
            }
            if (className.equals(AdhocCaptureActivity.class.getName())) {
                return;
            }

            WindowManager windowManager = createWindowManager(activity);
            View view = createView(activity);
            WindowManager.LayoutParams windowParams = createWindowParams();
            // The same view is added each time, so it must have been removed from the previous
            // Activity first; otherwise addView throws, and the catch below only logs it.
            windowManager.addView(view, windowParams);
            mAdded = true;
        } catch (Throwable e) {
            Logger2.logThrowable(e);
        }
    }

    public void remove(Activity activity) {
        if (activity == null) {
            return;
        }

        try {
            // Without an earlier successful add there is nothing to detach.
            if (mAdded == false) {
                return;
            }

            WindowManager windowManager = createWindowManager(activity);
            // The view is removed synchronously so that it can be added to the next Activity's
            // window right away.
            windowManager.removeViewImmediate(mFloatView);

            // Clearing the window manager also makes the touch listener ignore touches until the
            // next add().
            mWindowManager = null;
            mAdded = false;
        } catch (Throwable e) {
            Logger2.logThrowable(e);
        }
    }

    private WindowManager createWindowManager(Activity activity) {
        // Takes the given Activity's window manager and keeps it so the touch listener can update
        // the layout.
        mWindowManager = null;
        // 在 Activity 中
        mWindowManager = activity.getWindowManager();
        return mWindowManager;
    }

    private View createView(Activity activity) {
        if (mFloatView == null) {
            mFloatView = new ImageView(mContext);
            mFloatView.setTag("adhoc_float");
            mFloatView.setImageResource(R.mipmap.adhoc);
            mFloatView.setOnTouchListener(mOnTouchListener);
        }
        // The click listener is replaced on each add and holds the Activity only weakly, so the
        // icon does not keep a finished Activity alive.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        mFloatView.setOnClickListener((new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Logger2.logInfo("onClick: float window is clicked.");
                toDebugActivity(activityRef);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }));

        return mFloatView;
    }

    private WindowManager.LayoutParams createWindowParams() {
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        // An application window positioned in absolute pixels from the top-left.
        // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL let key events and touches outside the icon
        // reach the Activity underneath.
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.x = mCurrentX;
        windowParams.y = mCurrentY;

        return windowParams;
    }

    /**
     * 通过弱引用持有点击时的 Activity，Activity 已被回收时不进行跳转
     */
    private void toDebugActivity(WeakReference<Activity> activityRef) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AdhocDebugActivity.class);
        activity.startActivity(intent);
    }

    View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        int mInitalTouchX;
        int mInitalTouchY;
        boolean mIsDragEvent = false;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Before add() or after remove(), the listener ignores touches and leaves them to the
            // view.
            if (mWindowManager == null || mFloatView == null || event == null) {
                return false;
            }

            int action = event.getAction();
            int currX = (int) event.getRawX();
            int currY = (int) event.getRawY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mIsDragEvent = false;
                    // Raw screen coordinates are used because the window itself moves during a
                    // drag, which would shift view-relative ones.
                    mInitalTouchX = currX;
                    mInitalTouchY = currY;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    int dx = currX - mInitalTouchX;
                    int dy = currY - mInitalTouchY;
                    // Compares the sum of both distances with the slop: with a slop of 24, moving
                    // 10 px across and 15 px down (25) starts the drag.
                    if (Math.abs(dx) + Math.abs(dy) > mTouchSlop) {
                        WindowManager.LayoutParams viewLp = (WindowManager.LayoutParams) view.getLayoutParams();
                        // Puts the icon's bottom-right corner under the finger, so a 100 px wide
                        // icon touched at raw x 500 gets x = 400.
                        viewLp.x = currX - view.getWidth();
                        viewLp.y = currY - view.getHeight();
                        mWindowManager.updateViewLayout(mFloatView, viewLp);

                        mIsDragEvent = true;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                    // Only a drag updates the saved position; a plain tap leaves it unchanged.
                    if (mIsDragEvent) {
                        WindowManager.LayoutParams viewLp = (WindowManager.LayoutParams) view.getLayoutParams();
                        mCurrentY = viewLp.y;
                        mCurrentX = viewLp.x;
                    }
                    break;
                default:
                    break;
            }

            // Returning true after a drag consumes the event, so the release is not delivered as a
            // click. Returning false on ACTION_DOWN lets normal click handling begin.
            return mIsDragEvent;
        }
    };

}
