/*
 * Stores received tips text in the page_tips preferences under tips_ followed by the page key.
 */
package com.rendator.android.modules.compose

import com.rendator.common.utils.SPUtils
import io.reactivex.functions.Consumer

class SaveTipsConsumer(private val pageKey: String?) : Consumer<String> {
    override fun accept(t: String?) {
        // A null pageKey gives the key tips_null, because Kotlin string templates print null.
        SPUtils.getInstance("page_tips").put("tips_${pageKey}", t)
    }
}
