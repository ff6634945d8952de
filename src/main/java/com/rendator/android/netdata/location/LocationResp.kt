package com.rendator.android.netdata.location

import android.os.Parcel
import android.os.Parcelable

data class LocationResp(
        var groupName: String?,
        var items: List<City>?
) {
    data class City(
            var provinceName: String?,
            var cityName: String?
    ) : Parcelable {
        /**
         * Reads strings in the same order writeToParcel writes them; swapping either side swaps
         * province and city.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(provinceName)
            parcel.writeString(cityName)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR because Android's Parcelable contract looks up that field to rebuild City
         * instances.
         */
        companion object CREATOR : Parcelable.Creator<City> {
            override fun createFromParcel(parcel: Parcel): City {
                return City(parcel)
            }

            override fun newArray(size: Int): Array<City?> {
                return arrayOfNulls(size)
            }
        }
    }
}
