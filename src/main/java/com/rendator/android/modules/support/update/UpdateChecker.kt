/*
 * Checks the server for a newer app version, shows a forced or optional update dialog, downloads
 * the matching APK and reports progress in a notification before handing the file to the
 * installer. checkUpdate subscribes to the update request and passes the response to
 * handleUpdateResponse, which builds a dialog and wires its positive button to start the download.
 * The loader callbacks then drive createDownloadNotification, updateDownloadProgress, and then
 * installApk on success or showDownloadFailed on failure. The field updateType records which
 * dialog was built last and picks the link and version for the download URL. The companion flag
 * downloading is shared by every instance.
 */
package com.rendator.android.modules.support.update

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.rendator.android.R
import com.rendator.android.app.ShareApplication
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.netdata.update.CheckUpdateResp
import com.rendator.android.network.RemoteApi.ApiRepository
import com.rendator.common.basic.util.AppUtil
import com.rendator.common.basic.util.Utils
import com.rendator.common.intergation.error.ResponseError
import com.rendator.common.network.updownloader.Updownloader
import com.rendator.common.network.updownloader.progress.ProgressListener
import com.rendator.common.network.updownloader.strategy.LoaderListener
import com.rendator.common.utils.AppUtils
import com.rendator.support.data.DataCenter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class UpdateChecker private constructor(private val context: Context) {
    /**
     * Stays null until a download's onStart runs, so the safe calls in updateDownloadProgress and
     * showDownloadFailed skip the builder changes before then.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null
    // 1: forced update, 2: optional update
    private var updateType = 0

    init {
        // On Android O and later, the channel id "update" must exist because the builder in
        // createDownloadNotification posts to that same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("update",
                    "升级",
                    NotificationManager.IMPORTANCE_DEFAULT)
        }
        // Defaults to the optional kind until createForceDialog or createWeakDialog overwrites it.
        updateType = 2
    }

    /**
     * 检查升级
     */
    fun checkUpdate(showToast: Boolean): Disposable? {
        // The busy check runs only for user-triggered checks; with showToast false a new request
        // is sent even while a download is running.
        if (showToast && downloading) {
            Toast.makeText(context, "正在下载中", Toast.LENGTH_SHORT).show()
            return null
        }
        // The returned Disposable lets the caller cancel the request; when showToast is false, a
        // failed request is dropped silently.
        return ApiRepository.checkUpdate().subscribe(Consumer { resp: CheckUpdateResp ->
            handleUpdateResponse(resp, showToast)
        }, Consumer { e: Throwable ->
            if (showToast) {
                Toast.makeText(context, ErrorHandler.getErrorMessage(e), Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun handleUpdateResponse(resp: CheckUpdateResp, showIfLatest: Boolean) {
        var dialog: AlertDialog? = null
        // The forced version is checked first, and only a compareVersion result of exactly 1
        // selects a dialog; an empty or non-ahead forceVer falls through to the weakVer check.
        if (!TextUtils.isEmpty(resp.forceVer) &&
                Utils.compareVersion(resp.forceVer, AppUtil.appVersionName) == 1) {
            dialog = createForceDialog(resp)
        } else if (!TextUtils.isEmpty(resp.weakVer) &&
                Utils.compareVersion(resp.weakVer, AppUtil.appVersionName) == 1) {
            dialog = createWeakDialog(resp)
        } else {
            if (showIfLatest) {
                Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show()
            }
        }
        // When no dialog was built, these safe calls do nothing and no click handler is attached.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
        // The button is read after show(), and replacing its click listener takes over the click,
        // so the dialog closes only where dismiss is called.
        val positiveButton = dialog?.getButton(DialogInterface.BUTTON_POSITIVE)
        positiveButton?.setOnClickListener(View.OnClickListener { view ->
             val url = if (updateType == 1) {
                // A forced update keeps the dialog open. For example, forceLink "dl/", forceVer
                // "3.2.0" and channel "xiaomi" give "dl/app_v3.2.0_release_xiaomi.apk".
                String.format("%sapp_v%s_release_%s.apk",
                        resp.forceLink, resp.forceVer, channel)
            } else {
                dialog?.dismiss()
                String.format("%sapp_v%s_release_%s.apk",
                        resp.weakLink, resp.weakVer, channel)
            }
            Updownloader.downloadFile(url)
                    .setLoaderListener(object : LoaderListener<String>() {
                        override fun onStart() {
                            // The shared flag is raised only once the loader starts, not at the
                            // click.
                            downloading = true
                            createDownloadNotification()
                        }

                        override fun onSuccess(s: String) {
                            downloading = false
                            // The loader's result string is the downloaded file path given to the
                            // installer.
                            installApk(s)
                        }

                        override fun onFailure(error: ResponseError) {
                            super.onFailure(error)
                            downloading = false
                            showDownloadFailed()
                        }
                    })
                    .setProgressListener(ProgressListener { info -> updateDownloadProgress(info.percent) })
                    .execute()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        })
    }

    private fun createForceDialog(resp: CheckUpdateResp): AlertDialog {
        // This is set as a side effect because the positive-button handler reads it later to
        // choose forceLink and forceVer.
        updateType = 1
        val dialog = AlertDialog.Builder(context)
                .setTitle(resp.forceTitle)
                .setMessage(resp.forceContent)
                .setPositiveButton("更新", ForceDialogClickListener).setCancelable(false)
                .create()
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    private fun createWeakDialog(resp: CheckUpdateResp): AlertDialog {
        // Marks the optional path, so the click handler dismisses this dialog and uses weakLink
        // and weakVer.
        updateType = 2
        val dialog = AlertDialog.Builder(context)
                .setTitle(resp.weakTitle)
                .setMessage(resp.weakContent)
                .setPositiveButton("更新", WeakDialogClickListener)
                .setNegativeButton("取消", CancelDialogClickListener)
                .setCancelable(false).create()
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    private object ForceDialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }
    }

    private object WeakDialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }

    }

    private object CancelDialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }
    }

    private fun createDownloadNotification() {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Ongoing and not auto-cancelled, so the user cannot swipe the progress notification away
        // during the download.
        notificationBuilder = NotificationCompat.Builder(context, "update")
                .setSmallIcon(R.drawable.icon_notification)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(false)
                .setOngoing(true)
                .setProgress(100, 0, false)
                .setContentText("下载进度：0%")
        // Id 1 is reused by every notification call here, so progress, failure and cancel all act
        // on this one notification.
        notificationManager.notify(1, notificationBuilder?.build())
    }

    private fun updateDownloadProgress(percent: Int) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A percent of 45 shows a bar at 45 of 100 and the text "下载进度：45%".
        notificationBuilder?.setContentTitle("正在下载")?.setProgress(100, percent, false)?.setContentText("下载进度：" + percent + "%")
        notificationManager.notify(1, notificationBuilder?.build())
    }

    private fun installApk(apkPath: String) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The progress notification is removed before the installer opens.
        notificationManager.cancel(1)
        AppUtils.installApp(apkPath)
    }

    private fun showDownloadFailed() {
        // Reuses the last progress state but makes the notification dismissible, since the
        // download is no longer running.
        notificationBuilder?.setContentTitle("下载失败")?.setOngoing(false)?.setAutoCancel(true)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(1, notificationBuilder?.build())
    }

    // Falls back to "share" for channels that have no dedicated APK
    private val channel: String
        get() = if (CHANNEL_WHITELIST.contains(DataCenter.getChannel())) {
            // For example, "huawei" is in the list and is kept, while any channel not listed maps
            // to "share".
            DataCenter.getChannel()
        } else "share"

    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(channelId: String, channelName: String, importance: Int) {
        val notificationChannel = NotificationChannel(channelId, channelName, importance)
        // Registers the channel through the application instance rather than the context passed to
        // the constructor.
        val notificationManager = ShareApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
    }

    companion object {
        /**
         * Kept in the companion so that a newly created checker still sees a download started by
         * another one.
         */
        private var downloading = false
        private val CHANNEL_WHITELIST = arrayListOf(
                "share", "ph360", "yingyongbao", "alibaba", "xiaomi", "oppo", "vivo",
                "huawei", "meizu", "sougou", "baidu", "chuizi", "jinli", "anzhi", "google"
        )

        /**
         * The only way to get an instance, since the constructor is private; each call creates a
         * new checker.
         */
        fun createUpdateChecker(context: Context): UpdateChecker {
            return UpdateChecker(context)
        }
    }
}
