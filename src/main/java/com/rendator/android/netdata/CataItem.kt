/*
 * Immutable item with id, name, image string and an integer sort order, all required.
 */
package com.rendator.android.netdata

data class CataItem(val id:String, val name:String, val img:String,val sortOrder:Int)
