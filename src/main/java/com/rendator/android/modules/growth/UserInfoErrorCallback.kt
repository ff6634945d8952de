/*
 * Ignores every error message, so failures it handles show nothing.
 */
package com.rendator.android.modules.growth

import com.rendator.android.network.ErrorConsumer

internal class UserInfoErrorCallback : ErrorConsumer() {
    override fun onMessage(msg: String) {}
}
