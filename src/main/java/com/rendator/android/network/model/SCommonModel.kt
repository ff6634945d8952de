/*
 * This SCommonModel is api2.ApiRepository, the same type as api2's SCommonModel.
 */
package com.rendator.android.network.model

typealias SCommonModel = com.rendator.android.network.api2.ApiRepository
