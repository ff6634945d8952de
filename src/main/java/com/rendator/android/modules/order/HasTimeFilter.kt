/*
 * Passes a date only when its time list is non-null and holds at least one entry.
 */
package com.rendator.android.modules.order

import com.rendator.android.netdata.giver.CallTimeResp
import io.reactivex.functions.Predicate

internal object HasTimeFilter : Predicate<CallTimeResp.Date> {
    override fun test(t: CallTimeResp.Date): Boolean {
        return t.list.isNullOrEmpty().not()
    }

}
