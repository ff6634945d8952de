/*
 * Immutable record of an id, name, banner and description, none nullable.
 */
package com.rendator.android.netdata.theme

data class Info(val id: Int, val name: String, val banner: String, val descr: String)
