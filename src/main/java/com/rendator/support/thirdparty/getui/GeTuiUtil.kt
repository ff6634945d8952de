/*
 * Exposes an SPUtils for the getui_sp_util file; each read of getTuiSPUtils calls
 * SPUtils.getInstance again.
 */
package com.rendator.support.thirdparty.getui

import com.rendator.common.utils.SPUtils

/**
 * 推送辅助内容
 */
class GeTuiUtil {
    companion object {
        private const val SP_FILE_NAME_UTIL = "getui_sp_util"
        val getTuiSPUtils: SPUtils
            get() {
                return SPUtils.getInstance(SP_FILE_NAME_UTIL)
            }

    }
}
