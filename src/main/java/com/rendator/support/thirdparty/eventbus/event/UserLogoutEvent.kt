/*
 * A marker class with no fields; only its type matters to subscribers.
 */
package com.rendator.support.thirdparty.eventbus.event

class UserLogoutEvent
