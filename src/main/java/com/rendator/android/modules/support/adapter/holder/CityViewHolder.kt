/*
 * View holder that inflates item_location_city into the parent without attaching it, and exposes
 * the tv_city text view, which is null when the layout lacks that id.
 */
package com.rendator.android.modules.support.adapter.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.rendator.android.R

/**
 * @describe 城市
 *
 */
class CityViewHolder(context: Context?, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_location_city, parent, false)) {
    val cityText: TextView? = itemView.findViewById(R.id.tv_city)

}
