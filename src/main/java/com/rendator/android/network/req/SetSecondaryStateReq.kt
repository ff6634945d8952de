/*
 * Request body with two nullable states, both null unless set.
 */
package com.rendator.android.network.req

data class SetSecondaryStateReq(
    var firstState: String? = null,
    var secondaryState: SecondaryState? = null
)
