/*
 * Mutable data class pairing a user id string with an avatar string; equality compares both
 * fields.
 */
package com.rendator.android.netdata.signin

data class User(
    var userId: String, var userAvatar: String
)
