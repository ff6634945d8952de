package com.rendator.common.utils

import android.content.Context

/**
 * Contexts for code that has none at hand: the application, and the current activity (the
 * application when no activity is alive). Readable as properties or through the get functions.
 */
object Design {

    @get:JvmName("applicationContextValue")
    val applicationContext: Context
        get() = Utils.getApp()

    @get:JvmName("contextValue")
    val context: Context
        get() = Utils.getCurrentActivity() ?: Utils.getApp()

    @JvmStatic
    fun getApplicationContext(): Context = applicationContext

    @JvmStatic
    fun getContext(): Context = context
}
