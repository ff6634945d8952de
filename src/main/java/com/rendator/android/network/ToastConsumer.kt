/*
 * ToastConsumer and ToastErrorConsumer are one type under two names.
 */
package com.rendator.android.network

typealias ToastConsumer = ToastErrorConsumer
