/*
 * Mutable page of collected topics with paging fields; list and totalList stay null until
 * assigned.
 */
package com.rendator.android.netdata.collect

import java.util.ArrayList

class CollectTopicListBean {
    var total: Int = 0
    var list: ArrayList<CollectTopicBean>? = null
    var pagenum: Int = 0
    var page_size: Int = 0
    var next_page: Boolean = false
    var totalList: CollectionTotalCountBean? = null
}
