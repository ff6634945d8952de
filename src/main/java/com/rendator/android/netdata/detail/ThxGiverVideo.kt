/*
 * A Serializable count plus a list of VideoBean entries, starting at zero and empty.
 */
package com.rendator.android.netdata.detail

import java.io.Serializable

class ThxGiverVideo : Serializable {
    var total = 0
    var list = arrayListOf<VideoBean>()
}
