/*
 * Holds paging fields that all have defaults, so it can be built with no arguments.
 */
package com.rendator.android.network.req

import com.rendator.support.data.DataCenter

data class HomeIndexTopicsReq(var pageNum : Int = 1,
                              var pageSize: Int? = 20,
                              var source: String? = "index",
                              var userCity: String? = DataCenter.getUserInfo().homecity,
                              var lat: Double? = null,
                              var lng: Double? = null) {
    /**
     * Because topicId is declared in the body, it is left out of the generated equals, hashCode,
     * toString and copy.
     */
    var topicId: String =""
}
