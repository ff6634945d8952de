/*
 * Saves a new tips hash under hash_<pageKey> and flags the page's tips as new;
 * TipsHashChangedFilter reads this stored hash and clears the flag when the hash has not changed.
 */
package com.rendator.android.modules.compose

import com.rendator.android.netdata.PageTipsHash
import com.rendator.common.utils.SPUtils
import io.reactivex.functions.Consumer

class SaveTipsHashConsumer(private val pageKey: String?) : Consumer<PageTipsHash> {
    override fun accept(t: PageTipsHash) {
        SPUtils.getInstance("page_tips").put("hash_${pageKey}", t.encryptStr)
        SPUtils.getInstance("page_tips").put("tips_${pageKey}_new", true)
    }

}
