/*
 * Callback for a chosen city; isCurrentLoc defaults to false when the caller omits it.
 */
package com.rendator.android.modules.support.listener

import com.rendator.android.netdata.location.LocationResp

interface CitySelectListener {

    fun selectCity(cityResp: LocationResp.City, isCurrentLoc: Boolean = false)

}
