/*
 * Immutable, Serializable order action; BottonList holds a list of these.
 */
package com.rendator.android.netdata.order

import java.io.Serializable

data class Action(
        val id: Int,
        val title: String,
        val path: String,
        val isHighlighted: Boolean
) : Serializable
