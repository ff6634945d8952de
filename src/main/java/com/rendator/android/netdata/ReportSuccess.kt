/*
 * Holds a single mutable, nullable message that defaults to null.
 */
package com.rendator.android.netdata

data class ReportSuccess(
    var msg:String? = null
)
