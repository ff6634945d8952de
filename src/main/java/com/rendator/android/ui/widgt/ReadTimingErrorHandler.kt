/*
 * Logs errors from the periodic read-timing refresh under the readTiming tag, using the message
 * from ErrorHandler.
 */
package com.rendator.android.ui.widgt

import com.rendator.android.common2.ErrorHandler
import com.rendator.common.basic.util.Logger

import io.reactivex.functions.Consumer

internal object ReadTimingErrorHandler : Consumer<Throwable> {
	override fun accept(e: Throwable) {
		e.handleError()
	}

	private fun Throwable.handleError() {
		Logger.d("readTiming", "error = ${ErrorHandler.getErrorMessage(this)}")
	}
}
