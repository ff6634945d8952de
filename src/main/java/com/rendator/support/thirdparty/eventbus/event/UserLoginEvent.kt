/*
 * Carries one mutable flag, firstRegister, which stays false unless the poster sets it.
 */
package com.rendator.support.thirdparty.eventbus.event

class UserLoginEvent(var firstRegister: Boolean = false)
