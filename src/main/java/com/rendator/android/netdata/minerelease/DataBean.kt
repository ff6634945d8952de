/*
 * One page of release topics, a more-pages flag and status totals.
 */
package com.rendator.android.netdata.minerelease

class DataBean {
    var next_page: Boolean? = true
    var data: ArrayList<ReleaseTopicBean>? = null
    var totalList: ReleaseTopicTotalBean? = null
}
