/*
 * Stores each received version under the "webview_version" preference key, which
 * VersionChangedFilter compares against on the next check.
 */
package com.rendator.android.modules.webview

import com.rendator.common.utils.xutils.XSPUtils

import io.reactivex.functions.Consumer

internal object VersionSaveConsumer : Consumer<String> {
    override fun accept(version: String) {
        XSPUtils.put("webview_version", version)
    }
}
