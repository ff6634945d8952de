/*
 * Wraps the given maintopic view as a RecyclerView holder and keeps the inflater and parent group
 * it was built with.
 */
package com.rendator.android.modules.home.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class MainTopicViewHolder: RecyclerView.ViewHolder {
    private val inflater: LayoutInflater
    private val group: ViewGroup

    constructor(inflater: LayoutInflater, group: ViewGroup, maintopic: View) : super(maintopic) {
        this.inflater = inflater
        this.group = group
    }
}
