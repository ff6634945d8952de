/*
 * Gson type token that keeps the full LocationResp.City type at runtime for deserialization.
 */
package com.rendator.android.modules.compose

import com.google.gson.reflect.TypeToken
import com.rendator.android.netdata.location.LocationResp

class CityTypeToken: TypeToken<LocationResp.City>() {

}
