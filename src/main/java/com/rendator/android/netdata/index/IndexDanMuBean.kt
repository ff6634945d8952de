/*
 * Holds an action, avatar, username and color, all nullable strings.
 */
package com.rendator.android.netdata.index

data class IndexDanMuBean(val action: String?,
                          val avatar: String?,
                          val username: String?,
                          val color: String?)
