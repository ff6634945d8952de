/*
 * Receives errors from the scroll-hint wait timer and does nothing with them.
 */
package com.rendator.android.ui.widgt

import io.reactivex.functions.Consumer

internal object WaitTimeoutErrorHandler : Consumer<Throwable> {
	override fun accept(e: Throwable) {
		e.handleError()
	}

	private fun Throwable.handleError() {
	}
}
