/*
 * Groups an optional string, a required Int and an optional Annex list.
 */
package com.rendator.android.netdata.feed

import com.rendator.android.netdata.detail.Annex

data class ExtraBean(
        var m: String? = null,
        var l: Int,
        var annex: List<Annex>? = null)
