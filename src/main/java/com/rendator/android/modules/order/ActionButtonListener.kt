/*
 * Click handler for a button defined by the server. It passes the button's action and the loaded
 * order detail to the detail activity, and the activity decides what the action does.
 */
package com.rendator.android.modules.order

import android.view.View

import com.rendator.android.netdata.order.OrderDetailBean
import com.rendator.android.netdata.order.OrderDetailStyle
import com.rendator.android.netdata.order.giver.OrderInfoStyleBtnBean

internal class ActionButtonListener(private val button: OrderInfoStyleBtnBean
                                    , private val activity: OrderGiverDetailActivity
                                    , private val style: OrderDetailStyle?
                                    , private val detail: OrderDetailBean?) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.handleOrderStatus(button.action, detail)
    }

}
