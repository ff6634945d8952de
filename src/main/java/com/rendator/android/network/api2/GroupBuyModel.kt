/*
 * GroupBuyModel and GroupBuyService are one type under two names.
 */
package com.rendator.android.network.api2

typealias GroupBuyModel = GroupBuyService
