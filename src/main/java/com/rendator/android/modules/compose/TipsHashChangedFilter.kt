/*
 * Passes a tips hash only when it differs from the one cached for the page, so the fetch and save
 * steps that follow run only on change.
 */
package com.rendator.android.modules.compose

import com.rendator.android.netdata.PageTipsHash
import com.rendator.common.utils.SPUtils
import io.reactivex.functions.Predicate

class TipsHashChangedFilter(private val pageKey: String?) : Predicate<PageTipsHash> {
    override fun test(t: PageTipsHash): Boolean {
        val hashInCache = SPUtils.getInstance("page_tips").getString("hash_${pageKey}", null)
        // With nothing cached, hashInCache is null, and any non-null encryptStr counts as changed.
        val changed = t.encryptStr != hashInCache
        if (!changed) {
            // An unchanged hash clears the new-tips flag that SaveTipsHashConsumer sets, so the
            // filter writes to preferences even when it drops the item.
            SPUtils.getInstance("page_tips").put("tips_${pageKey}_new", false)
        }
        return changed
    }

}
