/*
 * ErrorConsumer subclass whose onMessage override discards the error message it receives.
 */
package com.rendator.android.modules.garden.adapter.feed.adapter

import com.rendator.android.network.ErrorConsumer

class ErrorSubscriber : ErrorConsumer() {
    override fun onMessage(msg: String) {

    }
}
