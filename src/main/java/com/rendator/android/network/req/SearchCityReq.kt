/*
 * Holds one mutable keyWord string, with no default value, so every instance must be built with a
 * keyword.
 */
package com.rendator.android.network.req

data class SearchCityReq(
        var keyWord: String
)
