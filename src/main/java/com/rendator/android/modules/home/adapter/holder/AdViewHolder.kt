/*
 * Inflates the list_item_gdt_ads layout, not attached to parent, as one RecyclerView row and keeps
 * a reference to its express_ad_container frame.
 */
package com.rendator.android.modules.home.adapter.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import com.rendator.android.R

class AdViewHolder(private val context: Context?, parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_gdt_ads, parent, false)) {
    private val expressContainer = itemView.findViewById<FrameLayout>(R.id.express_ad_container)
}
