/*
 * Holds four nullable settings: an icon name, a red-spot flag, a path and a color.
 */
package com.rendator.android.netdata.index

data class RTopConfig(val iconName:String?,
                      val redSpot:Boolean?,
                      val path:String?,
                      val color:String?)
