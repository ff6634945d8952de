/*
 * Takes errors from the background image upload chain and discards them without any handling.
 */
package com.rendator.android.modules.user

import io.reactivex.functions.Consumer

object UploadErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        ignoreError(throwable)
    }

    private fun ignoreError(error: Throwable?) {
        // no-op
    }
}
