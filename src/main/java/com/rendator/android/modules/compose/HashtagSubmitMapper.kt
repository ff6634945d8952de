/*
 * Maps a Boolean signal to an add-hashtag request, ignoring the Boolean's value and sending the id
 * of the type given at construction.
 */
package com.rendator.android.modules.compose

import com.rendator.android.netdata.publish.HashtagResp
import com.rendator.android.netdata.publish.TypeResp
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.AddHashtagReq
import io.reactivex.functions.Function
import io.reactivex.Observable

class HashtagSubmitMapper(private val type: TypeResp.Type2?) : Function<Boolean, Observable<HashtagResp>> {
    override fun apply(t: Boolean): Observable<HashtagResp> {
        // The id is sent as a string; if type or its id is null, null goes into AddHashtagReq
        // instead.
        return ApiRepository.addHashtag(AddHashtagReq(type?.id?.toString()))
    }

}
