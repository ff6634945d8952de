package com.rendator.android.netdata.order

import com.rendator.android.netdata.order.giver.OrderBean
import com.rendator.android.netdata.order.giver.OrderCountTotalBean

//我的接单列表
data class OrderTakerListBean(val pagenum:Int,val data:List<OrderBean>,val next_page:Boolean,
                                var totalList: OrderCountTotalBean? = null)
