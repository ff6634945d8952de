/*
 * Wraps a list of Date entries, each holding optional strings, an optional string list and a
 * checked flag that defaults to false.
 */
package com.rendator.android.netdata.giver

data class CallTimeResp(
    var list: List<Date>
) {

    data class Date(
        var date: String?,
        var name: String?,
        var list: List<String>?,
        var checked: Boolean = false
    )
}
