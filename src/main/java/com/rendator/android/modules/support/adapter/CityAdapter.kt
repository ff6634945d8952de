/*
 * Shows a list of cities as centered TextView rows built in code, with no layout file, and reports
 * a tapped city to the CitySelectListener. Each row view is itself the TextView that
 * CityViewHolder holds, so binding only sets its text. A null city list counts as empty, and a
 * null listener makes taps do nothing.
 */
package com.rendator.android.modules.support.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.modules.support.listener.CitySelectListener
import com.rendator.android.netdata.location.LocationResp
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource

/**
 * 热门城市
 */
internal class CityAdapter(private val context: Context?, private val cities: List<LocationResp.City>?, private val cityListener: CitySelectListener?) : RecyclerView.Adapter<CityAdapter.CityViewHolder>() {

    /**
     * ViewHolder for displaying a single city argument in the CityAdapter.
     */
    internal class CityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast holds because onCreateViewHolder creates a bare TextView as the row's root
         * view.
         */
        val cityName: TextView = view as TextView
    }
    override fun getItemCount(): Int = cities?.count() ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        return TextView(context).apply {

                layoutParams = ViewGroup.MarginLayoutParams(matchParent, dip(35))
                textColorResource = R.color.colorCharcoal
                textSize = 14f
                gravity = Gravity.CENTER
                backgroundResource = R.drawable.bg_location_hot_city_item

        }.let { CityViewHolder(it).also { holder -> it.setOnClickListener {
            cities?.let {
                // The position is read at click time rather than captured at creation, so a
                // recycled holder reports the city it shows now.
                val city = it[holder.adapterPosition]
                city?.let {
                    cityListener?.selectCity(city)
                }
            }
        } } }
    }

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        holder.cityName.text = cities?.get(position)?.cityName
    }

}
