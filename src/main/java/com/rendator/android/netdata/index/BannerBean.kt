/*
 * BannerBean is BannerResp.Banner under a shorter top-level name.
 */
package com.rendator.android.netdata.index

typealias BannerBean = BannerResp.Banner
