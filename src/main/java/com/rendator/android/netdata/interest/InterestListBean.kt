package com.rendator.android.netdata.interest

/**
 * A no-argument instance holds an empty mutable list rather than null.
 */
data class InterestListBean(val data: ArrayList<InterestBean> = ArrayList<InterestBean>())
