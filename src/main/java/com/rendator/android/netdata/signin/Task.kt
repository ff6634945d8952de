/*
 * Mutable data class holding nine task fields; its generated equals, hashCode and copy use all
 * nine.
 */
package com.rendator.android.netdata.signin

data class Task(
    var title: String,
    var desc: String,
    var code: Int,
    var range: String,
    var button: String,
    var action: String,
    var path: String,
    var completed: Boolean,
    var head: String
)
