/*
 * Holds an optional list of reason strings, which is null when none is given.
 */
package com.rendator.android.netdata

import java.util.ArrayList

data class Report(
        val reasons: ArrayList<String>? = null
)
