/*
 * Lets code name ErrorHandler as ThrowableUtil; both refer to one class.
 */
package com.rendator.android.common2

typealias ThrowableUtil = ErrorHandler
