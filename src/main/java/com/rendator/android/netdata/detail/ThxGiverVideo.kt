package com.rendator.android.netdata.detail

/**
 * total is set on its own and is not derived from list.size.
 */
class ThxGiverVideo {
    var total = 0
    var list = arrayListOf<VideoBean>()
}
