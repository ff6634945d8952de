/*
 * Takes errors from the storage permission request and discards them without logging or reporting.
 */
package com.rendator.android.modules.user

import io.reactivex.functions.Consumer

object PermissionErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        ignoreError(throwable)
    }

    private fun ignoreError(error: Throwable?) {
        // no-op
    }
}
