/*
 * RxJava mapping step that wraps a string in a category recommendation request and returns the
 * Observable from ApiRepository.getCategoryRecommend, so it fits flatMap-style operators.
 */
package com.rendator.android.modules.compose

import com.rendator.android.netdata.publish.CategoryRecommendResp
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.CategoryRecommendReq
import io.reactivex.functions.Function
import io.reactivex.Observable

object CategoryRecommendMapper : Function<String, Observable<CategoryRecommendResp>> {
    override fun apply(t: String): Observable<CategoryRecommendResp> {
        return ApiRepository.getCategoryRecommend(CategoryRecommendReq(t))
    }

}
