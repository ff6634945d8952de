/*
 * Carries a recommended text, an integer type and three optional nested configs for a tag, URL or
 * user.
 */
package com.rendator.android.netdata.search

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code, which needs each nested config type to be Parcelable
 * too.
 */
@Parcelize
data class RecommendKwResp(
        var recommendText: String,
        var recommendType: Int,
        var tagConfig: TagConfig?,
        var urlConfig: UrlConfig?,
        var userConfig: UserConfig?
) : Parcelable {

    @Parcelize
    data class TagConfig(
            var hashTagId: Int,
            var name: String,
            var type: Int,
            var parentType: Int
    ) : Parcelable

    @Parcelize
    data class UrlConfig(
            var androidUrl: String
    ) : Parcelable

    @Parcelize
    data class UserConfig(
            var userId: String
    ) : Parcelable
}
