package com.rendator.android.netdata.location

data class AllCity(
        var type : Int,
        var letter: String?,
        var provinceName: String? = null,
        var cityName: String? = null) {


    companion object {
        const val TYPE_LETTER = 1
        const val TYPE_CITY = 0
    }

    /**
     * Wraps a City as a TYPE_CITY row with no letter.
     */
    constructor(city: LocationResp.City) : this(TYPE_CITY, null, city.provinceName, city.cityName)

    /**
     * Keeps only the two names; type and letter are dropped.
     */
    fun toCity() : LocationResp.City {
        return LocationResp.City(provinceName, cityName)
    }
}
