/*
 * Passes a version string only when it differs from the one last stored under the
 * "webview_version" preference key.
 */
package com.rendator.android.modules.webview

import com.rendator.common.utils.xutils.XSPUtils

import io.reactivex.functions.Predicate

internal object VersionChangedFilter : Predicate<String> {
    override fun test(version: String): Boolean {
        val oldVersion = XSPUtils.getString("webview_version")
        return version != oldVersion
    }

}
