/*
 * Luban rename hook that gives every compressed image the same name, whatever its input path.
 */
package com.rendator.android.modules.garden

import top.zibin.luban.OnRenameListener

internal object FixedNameRenamer : OnRenameListener {
    override fun rename(filePath: String?): String {
        return "file.jpg"
    }
}
