/*
 * Holds one page of WaterFallItemData items, with a nullable nextPage flag and a nullable total.
 */
package com.rendator.android.netdata

data class MyFavoritesWaterFallResp(

        var nextPage: Boolean?,

        var list: List<WaterFallItemData>,
        var total: Int?
)
