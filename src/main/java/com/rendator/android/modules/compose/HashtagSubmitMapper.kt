package com.rendator.android.modules.compose

import com.rendator.android.netdata.publish.HashtagResp
import com.rendator.android.netdata.publish.TypeResp
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.AddHashtagReq
import io.reactivex.functions.Function
import io.reactivex.n

class HashtagSubmitMapper(private val type: TypeResp.Type2?) : Function<Boolean, n<HashtagResp>> {
    override fun apply(t: Boolean): n<HashtagResp> {
        return ApiRepository.addHashtag(AddHashtagReq(type?.id?.toString()))
    }

}
