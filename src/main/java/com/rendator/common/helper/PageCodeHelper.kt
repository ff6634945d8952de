/*
 * Tracks the current and previous page code in companion-object state, so any caller can ask which
 * page is showing and which came before, and every read and switch is logged. switchPage moves the
 * current code into the previous slot. The exception is switching to one of the listed codes while
 * it is already current, which leaves both slots unchanged. Codes are read from the xws_path_code
 * intent extra.
 */
package com.rendator.common.helper

import android.content.Intent
import android.util.Log

class PageCodeHelper {
        companion object {
                private const val TAG = "AppViewScreen Helper"

                private var sCurrentPageCode: String? = null
                private var sPrePageCode: String? = null

                private val sNotRepeatPageCode = listOf("100", "320", "621", "502")

                @JvmStatic
                fun switchPage(pageCode: String?) {
                        Log.i(TAG, "switchPage pageCode = $pageCode, sCurrentPageCode = $sCurrentPageCode, sPrePageCode = $sPrePageCode")
                        // With current "100", switchPage("100") returns early, but calling
                        // switchPage("200") twice sets the previous code to "200" on the second
                        // call.
                        if (pageCode == sCurrentPageCode && pageCode in sNotRepeatPageCode) {
                                Log.i(TAG, "switchPage pageCode = $pageCode, pageCode == sCurrentPageCode && pageCode in sNotRepeatPageCode")
                                return
                        }
                        sPrePageCode = sCurrentPageCode
                        sCurrentPageCode = pageCode
                        Log.i(TAG, "switchPage after sCurrentPageCode = $sCurrentPageCode, sPrePageCode = $sPrePageCode")
                }

                @JvmStatic
                fun getCurrentPageCode(): String? {
                        Log.i(TAG, "getCurrentPageCode sCurrentPageCode = $sCurrentPageCode")
                        return sCurrentPageCode
                }

                @JvmStatic
                fun getPrePageCode(): String? {
                        Log.i(TAG, "getPrePageCode sPrePageCode = $sPrePageCode")
                        return sPrePageCode
                }

                @JvmStatic
                fun getPageCodeFromIntent(intent: Intent): String? {
                        val pageCode = intent.getStringExtra("xws_path_code")
                        Log.i(TAG, "getPageCodeFromIntent pageCode = $pageCode")
                        return pageCode
                }
        }
}
