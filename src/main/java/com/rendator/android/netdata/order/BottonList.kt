/*
 * Status text with its colour string, plus the actions to offer.
 */
package com.rendator.android.netdata.order

import java.io.Serializable

data class BottonList(
        val statusDes: String,
        val statusDesColor: String,
        val actions: ArrayList<Action>
) : Serializable
