/*
 * Wraps the fresh list of Task entries, with the same shape as Daily.
 */
package com.rendator.android.netdata.signin

data class Fresh(
    var list: List<Task>
)
