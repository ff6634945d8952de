/*
 * Flattens a call-time response into a stream that emits each entry of its list as a separate
 * date, for use with flatMap.
 */
package com.rendator.android.modules.order

import com.rendator.android.netdata.giver.CallTimeResp
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object CallTimeToDatesFunction : Function<CallTimeResp, Observable<CallTimeResp.Date>> {
    override fun apply(t: CallTimeResp): Observable<CallTimeResp.Date> {
        return Observable.fromIterable(t.list)
    }

}
