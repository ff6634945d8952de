/*
 * Describes one button by a number, background and border colors as strings, an action string, and
 * its text style.
 */
package com.rendator.android.netdata.order.giver

data class OrderInfoStyleBtnBean(
    val number: Int,
    val backgroundColor: String,
    val borderColor: String,
    val action: String,
    val buttonTxt: OrderInfoStyleTxtBean)
