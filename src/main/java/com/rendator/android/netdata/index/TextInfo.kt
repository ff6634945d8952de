/*
 * Pairs an optional text with optional colour and background colour strings.
 */
package com.rendator.android.netdata.index

import java.io.Serializable

data class TextInfo(
        val color: String? = null,
        val bgColor: String? = null,
        val text: String? = null
) : Serializable
