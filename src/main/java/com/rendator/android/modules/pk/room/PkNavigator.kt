/*
 * Opens the PK screen that matches a room's status. Status 1 or 2 starts WaitPkActivity, 3 starts
 * PkActivity, and 4 shows a PkResultDialog over the current activity. When asked, the calling
 * activity is finished one second after the new screen starts, using runnables posted to a shared
 * main-thread Handler. For the dialog, finishing is left to the dialog through finishOnDismiss.
 */
package com.rendator.android.modules.pk.room

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.rendator.android.modules.pk.pkactivity.PkActivity
import com.rendator.android.modules.pk.waitpk.WaitPkActivity
import com.rendator.android.modules.pk.widget.PkResultDialog
import com.rendator.android.netdata.pk.RoomData

/**
 * PK 跳转辅助工具
 */
class PkNavigator {
    companion object {

        /**
         * Built on the main looper, so the delayed finish runs on the UI thread whichever thread
         * calls navigate.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * 页面跳转，跳转页面根据[roomData]中的状态决定
         * [finishAfterDelay] 表示跳转后是否延时关闭 [activity]，
         * 展示结果弹窗时该值交给弹窗处理
         */
        fun navigate(
            activity: Activity,
            roomData: RoomData,
            finishAfterDelay: Boolean = false
        ) {
            // Any status other than 1 to 4 matches no branch, so nothing opens and activity is not
            // finished even when finishAfterDelay is true.
            when (roomData.status) {
                1, 2 -> {
                    // 跳转到WaitPkActivity进行展示
                    val intent = Intent(activity, WaitPkActivity::class.java)
                    // The target screen must read the room under the same "roomData" key.
                    intent.putExtra("roomData", roomData)
                    activity.startActivity(intent)
                    if (finishAfterDelay) {
                        mainHandler.postDelayed(FinishWaitPkRunnable(activity), 1000)
                    }
                }
                3 -> {
                    // 跳转到PkActivity
                    val intent = Intent(activity, PkActivity::class.java)
                    intent.putExtra("roomData", roomData)
                    activity.startActivity(intent)
                    if (finishAfterDelay) {
                        mainHandler.postDelayed(FinishPkRunnable(activity), 1000)
                    }
                }
                4 -> {
                    // 展示PK结果弹窗
                    val dialog = PkResultDialog(activity)
                    dialog.finishOnDismiss = finishAfterDelay
                    dialog.bindRoomData(roomData)
                    dialog.show()
                }
            }
        }
    }

    /**
     * 跳转到 WaitPkActivity 后延时关闭原页面
     */
    private class FinishWaitPkRunnable(private val activity: Activity) : Runnable {
        override fun run() {
            activity.finish()
        }
    }

    /**
     * 跳转到 PkActivity 后延时关闭原页面
     */
    private class FinishPkRunnable(private val activity: Activity) : Runnable {

        override fun run() {
            activity.finish()
        }
    }

}
