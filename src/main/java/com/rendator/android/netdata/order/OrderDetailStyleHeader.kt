/*
 * Plain mutable holder for an order detail header's style: two optional text beans, plus
 * background colour and icon strings, all defaulting to null.
 */
package com.rendator.android.netdata.order

import com.rendator.android.netdata.order.giver.OrderInfoStyleTxtBean

data class OrderDetailStyleHeader(var headerTxt:OrderInfoStyleTxtBean? = null,
                                   var headerExtraTxt:OrderInfoStyleTxtBean? = null,
                                   var backgroundColor:String? = null,
                                   var imgIcon:String? = null) {

}
