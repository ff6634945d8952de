/*
 * Carries an ArrayList of Int values under the singular name id.
 */
package com.rendator.android.network.req

data class AddressIdsReq constructor(var id: ArrayList<Int>)
