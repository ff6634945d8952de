/*
 * Logs errors from the request that starts or resumes read timing, under the readTiming tag, using
 * ErrorHandler's message.
 */
package com.rendator.android.ui.widgt

import com.rendator.android.common2.ErrorHandler
import com.rendator.common.basic.util.Logger

import io.reactivex.functions.Consumer

internal object ResumeReadTimingErrorHandler : Consumer<Throwable> {
	override fun accept(e: Throwable) {
		e.handleError()
	}

	private fun Throwable.handleError() {
		Logger.d("readTiming", "error = ${ErrorHandler.getErrorMessage(this)}")
	}
}
