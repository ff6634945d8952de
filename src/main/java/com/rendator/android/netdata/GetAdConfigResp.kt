package com.rendator.android.netdata

/**
 * 广告配置
 */
data class GetAdConfigResp(
        /**
         * 广告位置
         */
        val ad_position: String? = null,
        /**
         * 广告提供方
         */
        val ad_provider: String? = null
)
