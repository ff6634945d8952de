/*
 * Follow result holding an integer status and a btnfollow_color string.
 */
package com.rendator.android.netdata.groupbuy

data class FollowBean(val status: Int,
                      val btnfollow_color: String)
