/*
 * Converts a TencentLocation into a LocationReq that holds its latitude and longitude.
 */
package com.rendator.android.modules.compose

import com.tencent.map.geolocation.TencentLocation
import com.rendator.android.network.req.LocationReq
import io.reactivex.functions.Function

object LocationToReqMapper : Function<TencentLocation, LocationReq> {
  override fun apply(t: TencentLocation): LocationReq {
    // Both coordinates are narrowed to Float, which keeps about seven significant digits, e.g.
    // 116.397128 ends up near 116.39713.
    return LocationReq(t.latitude.toFloat(), t.longitude.toFloat())
  }

}
