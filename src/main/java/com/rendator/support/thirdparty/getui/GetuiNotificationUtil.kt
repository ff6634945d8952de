/*
 * Builds and posts local notifications for incoming Getui messages. showNotification wraps the
 * caller's Intent in a service PendingIntent, gets a builder from getNotificationBuilder (which
 * creates the channel on Android O and later), and posts through a NotificationManager that is
 * cached after the first lookup. The object keeps that manager and a single notification id for
 * the life of the process.
 */
package com.rendator.support.thirdparty.getui

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v4.app.NotificationCompat

import com.rendator.common.basic.util.Logger
import com.rendator.support.R

import java.util.Random

/**
 * 个推通用消息
 */
object GetuiNotificationUtil {
    private var manager: NotificationManager? = null

    /**
     * Computed once per process. nextInt(1000) gives 0..999, % 976 + 25 maps it into 25..1000 (for
     * example 980 → 4 → 29). Every notification reuses this id, so a new one replaces the previous
     * one.
     */
    private val notificationId: Int by lazy { (Random().nextInt(1000) % (1000 - 25 + 1) + 25) }

    private var NOTIFICATION_CHANNEL_NAME = "通知消息"

    private var NOTIFICATION_CHANNEL_ID = "getui_01"

    private fun getNotificationManager(context: Context): NotificationManager {
        if (manager == null) {
            // The manager is looked up from the first context passed in and reused on later calls.
            manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        return manager!!
    }


    fun showNotification(context: Context, title: String, content: String, msgId: String, intent: Intent) {
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for an equal
        // service Intent, because extras are ignored when matching, so only the newest extras stay
        // live.
        val pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        val builder = getNotificationBuilder(context, msgId)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)

        Logger.i("data----=notify")
        getNotificationManager(context).notify(notificationId, builder.build())
    }

    private fun getNotificationBuilder(context: Context, msgId: String): NotificationCompat.Builder {
        val builder: NotificationCompat.Builder
        // Android O and later require a channel, so it is created on every call; for an id that
        // already exists, Android keeps that channel's original importance.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel(context, msgId)
            builder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setSmallIcon(R.mipmap.ic_launcher)
        } else {
            // Below Android O the channel id is ignored, so passing "" has no effect.
            builder = NotificationCompat.Builder(context, "")
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setSmallIcon(R.mipmap.ic_launcher)
        }
        return builder
    }

    @TargetApi(android.os.Build.VERSION_CODES.O)
    fun createNotificationChannel(context: Context, msgId: String) {
        // IMPORTANCE_HIGH takes effect only when this id is first created; changing it later
        // requires a new channel id.
        val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
        channel.lightColor = Color.RED
        channel.enableLights(true)
        channel.setShowBadge(true)
        getNotificationManager(context).createNotificationChannel(channel)
    }
}
