/*
 * Button appearance with colours as strings; buttonTxt is optional and defaults to null.
 */
package com.rendator.android.netdata.order

data class ButtonStyle(
        val number: Int,
        val action: String,
        val backgroundColor: String,
        val borderColor: String,
        val buttonTxt: ButtonTxt? = null
)
