/*
 * Measures and logs elapsed wall-clock time between start and endTimeDuring on one instance, with
 * a shared global instance for callers that don't keep their own. A start time of zero means start
 * was never called. isContinue restarts the interval at the end call so consecutive steps can be
 * timed.
 */
package com.rendator.common.helper

import android.util.Log

class CalcTimeDuringHelper {
        companion object {
                private const val TAG = "CalcTimeDuringHelper"
                @JvmField
                val sGlobalCalcTimeDuringHelper = CalcTimeDuringHelper()
        }

        private var mStartTime = 0L

        fun start(msg: String = "") {
                if (msg.isNotEmpty()) {
                        Log.i(TAG, "start msg = $msg")
                }
                mStartTime = System.currentTimeMillis()
        }

        fun endTimeDuring(msg: String = "", isContinue: Boolean = false) {
                if (msg.isNotEmpty()) {
                        Log.i(TAG, "endTimeDuring msg = $msg")
                }
                // Stops an end call that comes before any start, while mStartTime is still 0.
                if (mStartTime <= 0L) {
                        Log.i(TAG, "endTimeDuring error : mStartTime = $mStartTime")
                        return
                }
                val now = System.currentTimeMillis()
                val during = now - mStartTime
                Log.i(TAG, "endTimeDuring during : duringText = ${getDuringText(during)}, mStartTime = $mStartTime, now = $now, during = $during")
                if (isContinue) {
                        mStartTime = now
                }
        }

        private fun getDuringText(during: Long): String {
                var seconds = during
                var minutes: Long
                seconds /= 1000
                // Whole seconds come from integer division, and minutes split off only above 60
                // seconds, so 125000 ms gives "2 分 5 秒" but exactly 60000 ms stays "60 秒".
                minutes = if (seconds > 60) {
                        val min = seconds / 60
                        seconds %= 60
                        min
                } else {
                        0
                }
                var text = seconds.toString() + " 秒"
                if (minutes > 0) {
                        text = "$minutes 分 $text"
                }
                return text
        }
}
