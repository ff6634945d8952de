/*
 * Immutable set of three strings: id, banner and descr.
 */
package com.rendator.android.netdata.theme

data class GardenSaveReq(val id: String, val banner: String, val descr: String)
