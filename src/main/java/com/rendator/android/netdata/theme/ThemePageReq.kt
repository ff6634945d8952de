/*
 * Carries paging parameters for a theme page query; pageSize defaults to 20.
 */
package com.rendator.android.netdata.theme

data class ThemePageReq (
        var id:String,
        var pageNum:Int,
        var needHeader:Int,//查询详情时必传其他不用传
        var tab:Int,
        var pageSize:Int = 20)
