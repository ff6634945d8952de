/*
 * Data holder with three nullable fields, all defaulting to null.
 */
package com.rendator.android.netdata.detail

data class Ad(var type: String? = null,
              var client: Int? = null,
              var meta: String? = null)
