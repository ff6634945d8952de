/*
 * Serializable image count with an optional string list; total is stored apart from the list.
 */
package com.rendator.android.netdata.taker

import java.io.Serializable

data class ApplyImages(val total:Int,val list:ArrayList<String>? = null):Serializable
