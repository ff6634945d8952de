/*
 * Describes one ad record: text fields, URL lists for exposure and click reporting, image assets
 * with their sizes, and a numeric rc. It implements Serializable so instances can pass through
 * Java serialization.
 */
package com.rendator.android.netdata

import java.io.Serializable

/**
 * Every property is nullable and has a default, so a constructor call may leave out any argument.
 * Strings default to empty, rc to -1, and each list to a new empty mutable list per instance.
 * Callers must still null-check, because null can be passed explicitly.
 */
data class InMobiResp(
        val action_type: String? = "",
        /**
         * 对应渠道标记
         */
        val ad_source_mark: String? = "",
        val ad_type: String? = "",
        val click_text: String? = "",
        val deeplink_url: String? = "",
        val dn_start_urls: String? = "",
        val dn_succ_urls: String? = "",
        val ext_data: MutableList<String>? = mutableListOf(),
        /**
         * 高, 与image_urls 对应
         */
        val h: String? = "",
        /**
         * 广告图标素材URL
         */
        val icon_url: String? = "",
        /**
         * 广告素材图片URL
         */
        val image_urls: MutableList<String>? = mutableListOf(),
        val inst_start_urls: String? = "",
        val inst_succ_urls: String? = "",
        /**
         * 广告跳转url
         */
        val landing_url: String? = "",
        val msg: String? = "",
        /**
         * 广告包名
         */
        val package_name: String? = "",
        /**
         * 广告对象ID
         */
        val pid: String? = "",
        val rc: Int? = -1,
        val right_icon_url: String? = "",
        val rs_ver: String? = "",
        val session_id: String? = "",
        /**
         * 上报曝光的URL
         */
        val show_urls: MutableList<String>? = mutableListOf(),
        /**
         * 上报点击的URL
         */
        val click_urls: MutableList<String>? = mutableListOf(),
        /**
         * 广告副标题
         */
        val sub_title: String? = "",
        /**
         * 广告标题
         */
        val title: String? = "",
        /**
         * 宽, 与image_urls 对应
         */
        val w: String? = ""
) : Serializable
