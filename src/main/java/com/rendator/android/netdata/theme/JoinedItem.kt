/*
 * Holds one entry of a joined list, keyed by hashTagId; every field except the read-only, non-null
 * followFlag is mutable and may be null.
 */
package com.rendator.android.netdata.theme

data class JoinedItem(
        var hashTagId: String?,
        var name: String?,
        var banner : String?,
        var pagecard : String?,
        var desc : String?,
        var type : Int?,
        var parentType : Int?,
        var followAmount : Int?,
        var amount :Int?,
        var newTopicCount : Int?,
        val followFlag : Int
)
