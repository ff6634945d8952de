/*
 * Wraps a single Int id; the data class supplies equality and copy.
 */
package com.rendator.android.network.req

data class AddressIdReq constructor(var id: Int)
