/*
 * Wraps a single Int parentId in a mutable data class.
 */
package com.rendator.android.network.req

data class AddressAreaReq constructor(var parentId: Int)
