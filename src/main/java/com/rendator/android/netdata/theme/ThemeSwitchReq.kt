package com.rendator.android.netdata.theme

/**
 * One request covers both follow and unfollow, chosen by type.
 */
data class ThemeSwitchReq(var hashId:String,
                          var type:Boolean    //true :关注 false :取消关注
                          )
