/*
 * Passes each event to one shared AppCenterDelegate, putting an empty bundle in place of a null
 * one, so the delegate never gets null parameters.
 */
package com.rendator.common.intergation.stat.internal

import android.os.Bundle
import com.rendator.common.intergation.stat.internal.delegate.impl.AppCenterDelegate

/**
 * Sends events to App Center only, through AppCenterDelegate.
 */
object AppCenterStatManager {

    private val delegate = AppCenterDelegate()

    @JvmOverloads
    fun logEvent(eventName: String, parameters: Bundle? = null) {
        delegate.logEvent(eventName, parameters ?: Bundle())
    }
}
