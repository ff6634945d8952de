/*
 * Serializable action entry: an id, optional title and path, and a highlight flag.
 */
package com.rendator.android.netdata.taker

import java.io.Serializable

data class Action( val id:Int, val title:String? = null,val path:String? = null,val isHighlighted:Boolean): Serializable
