/*
 * SCommonModel here and ApiRepository are one type under two names.
 */
package com.rendator.android.network.api2

typealias SCommonModel = ApiRepository
