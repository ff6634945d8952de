package com.rendator.android.netdata.detail

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One page of the "cut flower" records of a topic plus its totals.
 */
@Parcelize
data class ReduceResp(
        var total: Int = 0,
        var totalFlower: Int = 0,
        var totalText: String? = null,
        var nextPage: Boolean = false,
        var list: ArrayList<Record> = ArrayList()
) : Parcelable {

    /**
     * reduceTime and reduceFlower are the same values as reduce_ctime and reduce_flower.
     */
    @Parcelize
    data class Record(
            var userId: String? = null,
            var userAvatar: String? = null,
            var userName: String? = null,
            var reduce_ctime: String? = null,
            var reduce_flower: Int = 0
    ) : Parcelable {
        val reduceTime get() = reduce_ctime
        val reduceFlower get() = reduce_flower
    }
}
