package com.rendator.android.netdata.location

/**
 * hotCitys may be null; allCitys and letters must be non-null.
 */
data class LocationData(
        var hotCitys: List<LocationResp.City>?,
        var allCitys: List<AllCity>,
        var letters: List<Letter>)
