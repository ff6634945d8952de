/*
 * Lists cities as plain TextView rows built in code and reports a tapped city to the
 * CitySelectListener. The click listener is set once per holder when it is created and looks up
 * the city by the holder's current adapter position, so a recycled row reports the city it now
 * shows.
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
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource

/**
 * Cities found by a keyword, one row each ("city, province"); a tap picks the city.
 */
internal class CitySearchAdapter(private val context: Context, private val cities: List<LocationResp.City>, private val cityListener: CitySelectListener?) : RecyclerView.Adapter<CitySearchAdapter.CityViewHolder>() {

    internal class CityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast holds because onCreateViewHolder makes each row a TextView.
         */
        val cityName: TextView = view as TextView
    }

    override fun getItemCount(): Int = cities.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        val row = TextView(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, dip(44))
            textColorResource = R.color.browseTextPrimary
            textSize = 15f
            gravity = Gravity.CENTER_VERTICAL
            leftPadding = dip(16)
        }
        val holder = CityViewHolder(row)
        row.setOnClickListener {
            // getOrNull turns the -1 position of a row being removed into null, so such a tap does
            // nothing; a null listener ignores taps too.
            cities.getOrNull(holder.adapterPosition)?.let { cityListener?.selectCity(it) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        val city = cities[position]
        // Null parts are dropped: a city with no province shows just its name with no comma, and
        // with both null the row is empty.
        holder.cityName.text = listOfNotNull(city.cityName, city.provinceName).joinToString(", ")
    }
}
