/*
 * Rx mapper that builds a poster image URL on the normal API host from the timeline response's
 * poster_id.
 */
package com.rendator.android.modules.topic.cutflower

import com.rendator.android.netdata.UserTimeLineResp
import com.rendator.support.constants.BaseApiConstant

import io.reactivex.functions.Function

object PosterUrlMapper: Function<UserTimeLineResp, String>{
    override fun apply(it: UserTimeLineResp): String {
      return  BaseApiConstant.HOST_NORMAL+"/poster/timeline/?poster_id=${it.poster_id}&poster.jpg"
    }
}
