/*
 * Holds one page of WaterFallData; every field is var, and only data is non-null.
 */
package com.rendator.android.netdata

data class MainWaterFallResp(
    var nextPage : Boolean?,
    var data : List<WaterFallData>,
    var requestId : String?,
    var city : String?,
    var scrollId : Long?)
