/*
 * Downloads a file from a URL through one shared instance, shows its progress in a notification
 * and hands the finished file path to AppUtils.installApp. The listener's onStart sets the
 * downloading flag and builds the notification, progress callbacks update that same builder, and
 * success or failure clear the flag and then either cancel the notification or turn it into a
 * dismissible notice. Every notify and cancel uses the same fixed id, so each update replaces the
 * last.
 */
package com.rendator.android.modules.support

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.widget.Toast

import com.rendator.android.R
import com.rendator.android.app.ShareApplication
import com.rendator.common.intergation.error.ResponseError
import com.rendator.common.network.updownloader.Updownloader
import com.rendator.common.network.updownloader.progress.ProgressListener
import com.rendator.common.network.updownloader.progress.body.ProgressInfo
import com.rendator.common.network.updownloader.strategy.LoaderListener
import com.rendator.common.utils.AppUtils

class AppDownloader private constructor() {


    /**
     * The nested object is initialized on first access, so the constructor and its channel setup
     * run only when getInstance is first called.
     */
    private object SingletonHolder {
        private val appDownloader = AppDownloader()

        fun getInstance() = appDownloader
    }

    /**
     * Built in showNotification and then reused by the progress and failure updates; null until
     * the first download starts.
     */
    private var notification: NotificationCompat.Builder? = null

    /**
     * Set in onStart and cleared on success or failure; it blocks a second download while one
     * runs.
     */
    private var downloading = false

    init {
        // Channels exist only from API 26; this channel id must match the one given to
        // NotificationCompat.Builder in showNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("download", "下载", NotificationManager.IMPORTANCE_DEFAULT)
        }
    }

    companion object {
        fun getInstance(): AppDownloader = SingletonHolder.getInstance()
    }

    fun download(url: String) {

        // While a download is running, a second call only shows a short toast and returns.
        if (downloading) {
            Toast.makeText(ShareApplication.getInstance(), "正在下载中", Toast.LENGTH_SHORT).show()
            return
        }

        Updownloader.downloadFile(url)
                .setLoaderListener(object : LoaderListener<String>() {
                    override fun onStart() {
                        downloading = true
                        showNotification()
                    }

                    override fun onSuccess(data: String) {
                        downloading = false
                        onDownloadFinished(data)
                    }

                    override fun onFailure(error: ResponseError) {
                        // Runs the base listener's own failure handling before the flag is cleared
                        // and the notice is shown.
                        super.onFailure(error)
                        downloading = false
                        showFailedNotification()
                    }
                })
                .setProgressListener(object : ProgressListener {
                    override fun onProgress(info: ProgressInfo) {
                        // Each report rebuilds the notification; for example, 42 draws the bar at
                        // 42 of 100.
                        updateNotificationProgress(info.percent)
                    }
                })
                .execute()
    }

    private fun showNotification() {
        val notificationManager = ShareApplication
                .getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Starts at 0 of 100 and is ongoing and not auto-cancelled, so it cannot be swiped away
        // while the download runs.
        notification = NotificationCompat.Builder(ShareApplication.getInstance(), "download")
                .setSmallIcon(R.drawable.icon_notification)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(false)
                .setOngoing(true)
                .setProgress(100, 0, false)
                .setContentText("下载进度：0%")


        notificationManager?.notify(255, notification?.build())
    }

    private fun updateNotificationProgress(progress: Int) {

        val notificationManager = ShareApplication
                .getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Changes the shared builder in place, so the icon and ongoing flag from showNotification
        // carry over.
        notification?.setContentTitle("正在下载")?.setProgress(100, progress, false)?.setContentText("下载进度：${progress}%")

        notificationManager?.notify(255, notification?.build())
    }

    private fun onDownloadFinished(path: String) {

        val notificationManager = ShareApplication
                .getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Removes the progress notification before the downloaded file path goes to the installer.
        notificationManager?.cancel(255)

        AppUtils.installApp(path)
    }

    private fun showFailedNotification() {
        // Makes the same notification dismissible and auto-cancelling so that the failure notice
        // can be cleared.
        notification?.setContentTitle("下载失败")
                ?.setOngoing(false)
                ?.setAutoCancel(true)

        val notificationManager = ShareApplication
                .getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager?.notify(255, notification?.build())
    }


    /**
     * Called only from init behind the API-level check, so NotificationChannel is never reached on
     * older versions.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(channelId: String, channelName: String, importance: Int) {
        val channel = NotificationChannel(channelId, channelName, importance)
        val notificationManager = ShareApplication
                .getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }
}
