/*
 * Serializable status text and color string, plus an optional list of Action entries.
 */
package com.rendator.android.netdata.taker

import java.io.Serializable

data class BottonList(val statusDes: String,
                      val statusDesColor: String,
                      val actions: ArrayList<Action>? = null):Serializable
