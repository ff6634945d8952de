/*
 * Holds one nullable user flag for a review, null until assigned.
 */
package com.rendator.android.netdata.orderreview

class ReviewUserInfoBean {
    var user_is_privite_sms: Int? = null
}
