/*
 * One page of Sponsor entries with a total count, the page position and a flag for whether more
 * pages follow.
 */
package com.rendator.android.netdata.detail

import java.util.ArrayList

data class Sponsors(
        var total : Int,
        var list : ArrayList<Sponsor>,
        var pageNum : Int,
        var pageSize : Int,
        var nextPage : Boolean
)
