/*
 * Wraps one nullable string, encryptStr, with data-class equality and copy.
 */
package com.rendator.android.netdata

data class PageTipsHash constructor(
    var encryptStr: String?
)
