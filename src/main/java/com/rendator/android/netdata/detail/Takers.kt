/*
 * One page of TakerBean records with a total, the page position and a more-pages flag.
 */
package com.rendator.android.netdata.detail

data class Takers(
        var total : Int,
        var list : List<TakerBean>,
        var pageNum : Int,
        var pageSize : Int,
        var nextPage : Boolean
)
