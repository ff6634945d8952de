/*
 * Reports whether the application's ConnectivityManager has an active network that is connected;
 * no service or no active network gives false.
 */
package com.rendator.common.basic.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * Connectivity of the device.
 */
object NetWorkUtil {

    @JvmStatic
    fun isConnected(): Boolean {
        val cm = Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return cm?.activeNetworkInfo?.isConnected == true
    }
}
