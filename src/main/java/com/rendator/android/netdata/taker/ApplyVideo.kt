/*
 * Serializable video count; list holds one optional Video, not a collection.
 */
package com.rendator.android.netdata.taker

import java.io.Serializable

data class ApplyVideo(val total:Int,val list:Video? = null):Serializable
