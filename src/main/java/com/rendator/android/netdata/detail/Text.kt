/*
 * A mutable key-value pair of strings, with both fields starting empty.
 */
package com.rendator.android.netdata.detail

class Text() {
    var key = ""
    var value = ""
}
