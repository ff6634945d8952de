/*
 * Holds Text entries and image strings in lists that start empty, not null.
 */
package com.rendator.android.netdata.detail

class Details {

    var text: ArrayList<Text> = arrayListOf()
    var image: ArrayList<String> = arrayListOf()
}
