/*
 * Wraps the daily list of Task entries in a non-null, mutable list property.
 */
package com.rendator.android.netdata.signin

data class Daily(
    var list: List<Task>
)
