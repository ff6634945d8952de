/*
 * Receives errors from the delayed switch-tip timer and does nothing with them.
 */
package com.rendator.android.ui.widgt

import io.reactivex.functions.Consumer

internal object SwitchTextErrorHandler : Consumer<Throwable> {
	override fun accept(e: Throwable) {
		e.handleError()
	}

	private fun Throwable.handleError() {
	}
}
