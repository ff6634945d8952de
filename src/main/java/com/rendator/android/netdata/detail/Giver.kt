/*
 * Holds a user's profile, addresses, introduction, banner Ad list and coupon flag; only
 * canUseCoupon has a default, false.
 */
package com.rendator.android.netdata.detail

data class Giver(
    var userState: Int,
    var shname: String,
    var category: String,
    var address: String,
    var postAddress: String,
    var introduce: String,
    var avatar: String,
    var companyName: String,
    var userId: String,
    var bannerList: ArrayList<Ad>,
    var canUseCoupon: Boolean = false
)
