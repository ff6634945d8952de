/*
 * Holds a primary state and optional secondary states; every field is nullable and defaults to
 * null, so absent values stay null.
 */
package com.rendator.android.netdata.pushSettings

data class GetStateResp(
        var firstState: String? = null,
        var secondaryState: List<State>? = null
) {
    data class State(
            var button: String? = null,
            var name: String? = null,
            var desc: String? = null,
            var icon: String? = null,
            var state: String? = null
            )
}
