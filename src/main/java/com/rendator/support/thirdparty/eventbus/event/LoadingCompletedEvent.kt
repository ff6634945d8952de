/*
 * Carries one mutable flag, hasNext, which is false when the caller omits it.
 */
package com.rendator.support.thirdparty.eventbus.event

class LoadingCompletedEvent(var hasNext: Boolean = false)
