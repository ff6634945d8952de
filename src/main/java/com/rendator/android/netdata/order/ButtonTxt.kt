/*
 * Colour string and description text for a ButtonStyle's optional label.
 */
package com.rendator.android.netdata.order

data class ButtonTxt(
       val color:String,
       val desc:String
)
