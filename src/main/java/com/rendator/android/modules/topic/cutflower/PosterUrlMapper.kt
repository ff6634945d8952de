package com.rendator.android.modules.topic.cutflower

import com.rendator.android.netdata.UserTimeLineResp
import com.rendator.common.intergation.config.GlobalConfig
import com.rendator.common.network.okhttp.interceptor.HostSwitchInterceptor
import com.rendator.common.utils.xutils.XSPUtils
import com.rendator.support.constants.BaseApiConstant

import io.reactivex.functions.Function
import okhttp3.HttpUrl

/**
 * Turns the timeline response into a poster image URL on the normal host, or on the host that the
 * debug host switch names: Glide fetches it without the app's OkHttp client and its HostSwitchInterceptor.
 */
object PosterUrlMapper: Function<UserTimeLineResp, String>{
    override fun apply(it: UserTimeLineResp): String {
      val host = XSPUtils.getString(HostSwitchInterceptor.KEY_BASE_URL_HOST, "")
      val switched = GlobalConfig.get().isDebug && XSPUtils.getInt("base_url_type", 0) != 0 && HttpUrl.parse(host) != null
      return  (if (switched) host else BaseApiConstant.HOST_NORMAL)+"/poster/timeline/?poster_id=${it.poster_id}&poster.jpg"
    }
}
