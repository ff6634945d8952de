/*
 * OrderModel and OrderService are one type under two names.
 */
package com.rendator.android.network.api2

typealias OrderModel = OrderService
