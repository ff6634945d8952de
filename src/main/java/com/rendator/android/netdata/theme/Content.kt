/*
 * Immutable value pair of a text string and a color string.
 */
package com.rendator.android.netdata.theme

data class Content (val text: String, val color: String)
