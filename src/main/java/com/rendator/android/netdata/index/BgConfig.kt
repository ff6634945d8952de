/*
 * Keeps four nullable strings as one value object with generated equality.
 */
package com.rendator.android.netdata.index

data class BgConfig(val color:String?,val platform:String? , val img:String? ,val path:String?)
