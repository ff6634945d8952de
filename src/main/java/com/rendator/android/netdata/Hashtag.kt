/*
 * Holds a hashtag's path, id and name; all are nullable and default to null, so it can be built
 * without arguments.
 */
package com.rendator.android.netdata

data class Hashtag(
    var path: String? =null,
    var id: Int? =null,
    var name: String? =null
)
