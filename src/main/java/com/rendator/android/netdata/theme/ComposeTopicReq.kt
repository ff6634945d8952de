/*
 * Mutable data class holding three non-null strings: name, content and pic.
 */
package com.rendator.android.netdata.theme

data class ComposeTopicReq(var name: String, var content: String, var pic: String)
