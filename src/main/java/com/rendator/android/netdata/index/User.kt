/*
 * Holds two counts declared as var, so flowers and buyQuota can change after construction.
 */
package com.rendator.android.netdata.index

import java.io.Serializable

data class User(
        var flowers: Int,
        var buyQuota: Int
) : Serializable
