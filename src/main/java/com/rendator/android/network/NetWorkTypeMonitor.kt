/*
 * Returns false when there is no connectivity service or no active network, and otherwise true
 * only for a connected network of Wi-Fi type.
 */
package com.rendator.android.network

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the active network is Wi-Fi.
 */
object NetWorkTypeMonitor {
    @JvmStatic
    fun isWifi(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = manager?.activeNetworkInfo ?: return false
        return info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }
}
