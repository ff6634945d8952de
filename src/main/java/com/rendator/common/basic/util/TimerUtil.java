package com.rendator.common.basic.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A once-a-second ticker on the main thread. As a count-down it ticks from the length down to 0
 * and then stops; otherwise it counts up from 0 until stopped. Values are in seconds.
 */
public class TimerUtil {

    private static final long INTERVAL_MILLIS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mCountdownLength;
    private boolean mIsCountdown;
    private OnTimerListener mListener;
    private long mCount;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            if (mListener != null) {
                mListener.onTimerTick(mCount);
            }
            if (mIsCountdown) {
                if (mCount <= 0) {
                    mRunning = false;
                    return;
                }
                mCount--;
            } else {
                mCount++;
            }
            mHandler.postDelayed(this, INTERVAL_MILLIS);
        }
    };

    public interface OnTimerListener {
        void onTimerTick(long timerCount);
    }

    public void setCountdownLength(long seconds) {
        this.mCountdownLength = seconds;
    }

    public void setIsCountdown(boolean isCountdown) {
        this.mIsCountdown = isCountdown;
    }

    public void setListener(OnTimerListener listener) {
        this.mListener = listener;
    }

    /**
     * Ticks at once with the starting value, then every second.
     */
    public void start() {
        stop();
        mCount = mIsCountdown ? Math.max(mCountdownLength, 0) : 0;
        mRunning = true;
        mHandler.post(mTick);
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }
}
