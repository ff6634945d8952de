/*
 * Holds a global configuration response as a tree of data classes: scalar settings at the top and
 * an optional skin config nesting per-user top info and icon lists. Each nested type also
 * implements Serializable, because Java serialization of the outer object fails on any reachable
 * non-serializable class.
 */
package com.rendator.android.netdata.index

import java.io.Serializable

data class GlobalConfigResp(
    val client_version: Int,
    val res_url: String,
    val title: String,
    val share_title: String,
    val cate: String,
    val post_sharing_tips: Int,
    val enableSearch: Boolean,
    val signInShareImg: String,
    val homeShareImg: String,
    val isActivityNew:Int,
    val topImage:String,
    val skinConfig: SkinConfig?,
    val isNewer:Boolean?
) : Serializable {
    /**
     * Callers must handle a null newUser, while oldUser is always present.
     */
    data class SkinConfig(
        val oldUser: User,
        val newUser: User?
    ) : Serializable

    data class User(
        val topInfo: TopInfo?,
        val topIconList: List<TopIcon>,
        val bottomIconList: List<BottomIcon>
    ) : Serializable

    /**
     * These fields are var, so an icon can be edited after construction.
     */
    data class BottomIcon(
        var iconDefaultImage: String,
        var iconClickImage: String,
        var name: String,
        var color: String,
        var clickColor: String
    ) : Serializable

    /**
     * path defaults to null and is mutable, so it can be left out and set later.
     */
    data class TopIcon(
            val iconImage: String,
            val hotImage: String,
            val name: String,
            val color: String,
            var path:String?=null
    ) : Serializable

    data class TopInfo(
        val type: Int,
        val color: String,
        val topImage: String,
        val action: String,
        val path: String,
        val platform: String
    ) : Serializable
}
