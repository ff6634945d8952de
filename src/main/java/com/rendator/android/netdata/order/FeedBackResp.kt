/*
 * Serializable wrapper for a single required integer ticketId, with no default.
 */
package com.rendator.android.netdata.order

import java.io.Serializable

data class FeedBackResp(var ticketId: Int) : Serializable
