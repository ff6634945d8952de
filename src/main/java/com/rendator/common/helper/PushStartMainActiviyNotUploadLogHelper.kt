/*
 * Holds back log upload after a push notification starts the main activity, until that activity
 * has resumed twice. onPushStartMainActiviy sets the block and zeroes the counter.
 * onMainActiviyResume counts resumes only while the block is set, and isCanUploadLog reports the
 * inverse of the flag. All of this state sits in plain static fields.
 */
package com.rendator.common.helper

import android.util.Log

class PushStartMainActiviyNotUploadLogHelper {
        companion object {
                private const val TAG = "MainActiviyNotUploadLog"

                private var sIsNotUploadLog = false
                private var sOnMainActiviyResumeCount = 0

                fun isCanUploadLog(): Boolean {
                        return !sIsNotUploadLog
                }
                fun onPushStartMainActiviy() {
                        Log.i(TAG, "onPushStartMainActiviy")
                        sIsNotUploadLog = true
                        sOnMainActiviyResumeCount = 0
                }

                fun onMainActiviyResume() {
                        Log.i(TAG, "onMainActiviyResume sIsNotUploadLog = $sIsNotUploadLog")
                        if (!sIsNotUploadLog) {
                                return
                        }
                        sOnMainActiviyResumeCount++
                        checkIsCanUploadLog()
                }

                private fun checkIsCanUploadLog() {
                        Log.i(TAG, "checkIsCanUploadLog sIsNotUploadLog = $sIsNotUploadLog, sOnMainActiviyResumeCount = $sOnMainActiviyResumeCount")
                        if (!sIsNotUploadLog) {
                                return
                        }
                        // After a push, the first resume leaves the count at 1 with upload
                        // blocked, and the second reaches 2, clears the block and resets the
                        // count.
                        if (sOnMainActiviyResumeCount >= 2) {
                                sIsNotUploadLog = false
                                sOnMainActiviyResumeCount = 0
                        }
                }
        }
}
