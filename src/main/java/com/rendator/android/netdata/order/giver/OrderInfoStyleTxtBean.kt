/*
 * Holds a description string and its color string, both required and non-null.
 */
package com.rendator.android.netdata.order.giver

data class OrderInfoStyleTxtBean(val desc: String, val color: String)
