/*
 * Mapping step that passes a LocationReq to ApiRepository.getLocationCity and returns its
 * Observable of the city; it accepts the output type of LocationToReqMapper.
 */
package com.rendator.android.modules.compose

import com.rendator.android.netdata.location.LocationResp
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.LocationReq
import io.reactivex.functions.Function
import io.reactivex.Observable

object LocationCityFetcher : Function<LocationReq, Observable<LocationResp.City>> {
  override fun apply(t: LocationReq): Observable<LocationResp.City> {
    return ApiRepository.getLocationCity(t)
  }

}
