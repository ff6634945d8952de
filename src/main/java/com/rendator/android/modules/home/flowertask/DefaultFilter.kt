/*
 * Hands out shallow copies of one shared default MainPageFilterReq, so callers can set fields
 * without altering the template.
 */
package com.rendator.android.modules.home.flowertask

import com.rendator.android.network.req.MainPageFilterReq

class DefaultFilter {
    companion object FACTORY {
        private val defaultFilter = MainPageFilterReq()

        fun copyDefaultFilter(): MainPageFilterReq {
            return defaultFilter.copy()
        }
    }
}
