package com.rendator.android.netdata.taker

import java.io.Serializable

/**
 * Holds url, flu, sd and screenshot strings, all required and non-null.
 */
data class Video(
        val url: String,
        val flu: String,
        val sd: String,
        val screenshot: String
) : Serializable
