/*
 * Builds a city picker list for a RecyclerView. Position 0 is a header showing the located city
 * above a three-column grid of hot cities. Each later position maps to allCitys[position - 1] and
 * is shown as a clickable city row or a letter header, depending on that entry's type. Taps go to
 * CitySelectListener, or to OnLocateListener when no current city is known. GridSpacingDecoration
 * sets the gaps in the nested hot-city grid.
 */
package com.rendator.android.modules.support.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.rendator.android.R
import com.rendator.android.modules.support.adapter.holder.CityViewHolder
import com.rendator.android.modules.support.listener.CitySelectListener
import com.rendator.android.netdata.location.LocationData
import com.rendator.android.netdata.location.LocationResp
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor

class CityListAdapter(private val context: Context?, private val locationData: LocationData,
                      val currentCity: LocationResp.City?,
                      private val citySelector: CitySelectListener?,
                      private val locateListener: OnLocateListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {}

    /**
     * Position 0 is always type 2, the hot-city header. Other positions take the type of the entry
     * one slot earlier, so position 3 reads allCitys[2].type.
     */
    override fun getItemViewType(position: Int): Int {
        var type = 2
        if (position != 0) {
            type = (locationData.allCitys[position - 1]).type
        }
        return type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                val holder = CityViewHolder(context, parent)
                holder.itemView?.setOnClickListener {
                    // adapterPosition is read when the row is clicked, not captured at creation,
                    // so a recycled holder picks the entry it currently shows. The 1 is subtracted
                    // for the header, so position 1 selects allCitys[0].
                    val allCity = locationData.allCitys[holder.adapterPosition - 1]
                    citySelector?.selectCity(allCity.toCity())
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                return holder
            }
            1 -> {
                // letter header row
                val view = TextView(context)
                // Letter headers are fixed 25dp rows with 20dp padding on both sides.
                view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, view.dip(25))
                view.gravity = Gravity.CENTER_VERTICAL
                view.textSize = 12f
                view.textColor = ContextCompat.getColor(view.context, R.color.colorCommonGrey)
                view.backgroundColor = Color.WHITE
                view.setPadding(view.dip(20), 0, view.dip(20), 0)
                return LetterViewHolder(view)
            }
            else -> {
                val hotCityViewHolder = HotCityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_location_city_hot, parent, false))
                // Tapping the located-city view asks for another location attempt when currentCity
                // is null and selects it otherwise.
                hotCityViewHolder.locateCityView?.setOnClickListener { view ->
                    if (currentCity == null) {
                        locateListener?.onLocateRetry()
                    } else {
                        citySelector?.selectCity(currentCity)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
                // Turning off nested scrolling lets the inner grid move with the outer list
                // instead of scrolling on its own.
                hotCityViewHolder.hotCityList?.isNestedScrollingEnabled = false
                hotCityViewHolder.hotCityList?.layoutManager = GridLayoutManager(context, 3)
                hotCityViewHolder.hotCityList?.addItemDecoration(GridSpacingDecoration())
                return hotCityViewHolder
            }
        }
    }

    /**
     * Adds one item for the header at position 0, which is not stored in allCitys.
     */
    override fun getItemCount() = locationData.allCitys.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HotCityViewHolder -> {
                val name = currentCity?.cityName ?: "未获取到定位"
                holder.locateCityView?.text = name
                // A new CityAdapter for hotCitys is attached each time the header is bound.
                holder.hotCityList?.adapter = CityAdapter(context, locationData.hotCitys, citySelector)
            }
            is CityViewHolder -> {
                holder.cityText?.text = locationData.allCitys[position - 1].cityName
            }
            is LetterViewHolder -> {
                holder.textView?.text = locationData.allCitys[position - 1].letter
            }
        }
    }

    class HotCityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val locateCityView: TextView? = view?.findViewById<TextView>(R.id.tv_locate_city)
        val hotCityList: RecyclerView? = view?.findViewById<RecyclerView>(R.id.rv_hot_city)
    }

    class LetterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * This cast works because onCreateViewHolder passes a bare TextView for type 1.
         */
        val textView = view as TextView
    }

    private class GridSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Uses the child's position in the hot grid, and the remainder by 3 gives its column
            // to match the three-span GridLayoutManager.
            var position = parent?.getChildAdapterPosition(view) ?: 0
            var line = position.rem(3)
            // Left column gets right 10dp, middle gets 5dp on each side, and right column gets
            // left 10dp. Each gap between neighbours therefore totals 15dp: 10 + 5 and 5 + 10.
            when (line) {
                0 -> {
                    outRect?.left = 0
                    outRect?.right = view.dip(10)
                }
                1 -> {
                    outRect?.left = view.dip(5)
                    outRect?.right = view.dip(5)
                }
                2 -> {
                    outRect?.left = view.dip(10)
                    outRect?.right = 0
                }
            }

            // Only rows after the first get a 10dp top gap. Position 4 is in row 1 and gets 10dp,
            // while positions 0–2 get none.
            outRect?.top = if (position / 3 != 0) view.dip(10) else 0
            outRect?.bottom = 0

        }
    }

    /**
     * Called when the header's location view is tapped while currentCity is null.
     */
    interface OnLocateListener {
        fun onLocateRetry()
    }
}
