/*
 * Ignores the incoming hash and fetches the page's tips text from ApiRepository.
 */
package com.rendator.android.modules.compose

import com.rendator.android.netdata.PageTipsHash
import com.rendator.android.network.api2.ApiRepository
import io.reactivex.functions.Function
import io.reactivex.Observable

class TipsFetchMapper(private val pageKey:String?) : Function<PageTipsHash, Observable<String>> {
    override fun apply(t: PageTipsHash): Observable<String> {
        // A null pageKey is requested as "0", whereas the preference keys in the sibling classes
        // print it as null.
        return ApiRepository.getPageTips(pageKey ?: "0")
    }

}
