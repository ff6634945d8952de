package com.rendator.common.utils;

import android.os.CountDownTimer;

/**
 * One count-down at a time, in whole seconds; starting a new one cancels the running one.
 */
public final class CountDownUtils {

    private static CountDownTimer sTimer;

    private CountDownUtils() {
    }

    public interface CountDownListener {
        /**
         * Seconds left, from the full count down to 1.
         */
        void onTick(int secondsUntilFinished);

        void onFinish();
    }

    public static void countDown(int seconds, final CountDownListener listener) {
        cancel();
        sTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTick((int) Math.round(millisUntilFinished / 1000.0));
            }

            @Override
            public void onFinish() {
                sTimer = null;
                listener.onFinish();
            }
        }.start();
    }

    public static void cancel() {
        if (sTimer != null) {
            sTimer.cancel();
            sTimer = null;
        }
    }
}
