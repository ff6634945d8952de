/*
 * Builds a two-column picker for choosing a whole hour within the coming days, starting two hours
 * after the current hour. onViewCreated computes the day labels and a map from each day label to
 * its hour labels. It loads the first day, and whenever the day changes it swaps the hour column
 * through updatePickerValues. A "time" argument preselects a matching slot, and confirm hands
 * listener a string like "yyyy-MM-dd HH:00:00".
 */
package com.rendator.android.modules.compose.publish

import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.util.ArrayMap
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.modules.base.dialog.InflatedBottomDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 时间选择器
 */
class TimePickerDialog : InflatedBottomDialog() {

    override fun getLayoutResId() = R.layout.dialog_publish_time

    override fun getGravity() = Gravity.BOTTOM

    var listener: OnTimeSelectListener? = null

    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * Hour labels end in 点; preselection and confirm convert between that suffix and ":00:00", so
     * both depend on this pattern.
     */
    private val hourFormat = SimpleDateFormat("HH点", Locale.getDefault())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing 0, a fully transparent ARGB color, hides the selection dividers.
        setDividerColor(0, view!!.findViewById(R.id.np_day), view!!.findViewById(R.id.np_hour))
        val hourNow = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
        val dayCalendar = Calendar.getInstance()
        val fullDayCalendar = Calendar.getInstance()
        val todaySlotCalendar = Calendar.getInstance()
        fullDayCalendar.set(Calendar.HOUR_OF_DAY, 0)
        // hoursFull holds hours 00 to 23; hoursPart is the same list without 00, for a tomorrow
        // whose earliest slot is 01.
        val hoursFull = Array(24) { "" }
        val hoursPart = Array(23) { "" }
        hoursFull[0] = hourFormat.format(fullDayCalendar.time)
        for (i in 1..23) {
            fullDayCalendar.add(Calendar.HOUR_OF_DAY, 1)
            hoursFull[i] = hourFormat.format(fullDayCalendar.time)
            hoursPart[i - 1] = hoursFull[i]
        }
        val map = ArrayMap<String, Array<String>>()

        var days: Array<String>? = null
        // The earliest slot is the current hour plus two. For hourNow 20, hoursShort has 22 - 20 =
        // 2 entries: the calendar moves to 21, then to 22 and 23, so today offers 22点 and 23点,
        // followed by six full days.
        if (hourNow < 22) {
            // 今天仍可选：从两小时后开始，共 7 天
            val hoursShort = Array(22 - hourNow) { "" }
            todaySlotCalendar.add(Calendar.HOUR_OF_DAY, 1)
            for (i in 0..21 - hourNow) {
                todaySlotCalendar.add(Calendar.HOUR_OF_DAY, 1)
                hoursShort[i] = hourFormat.format(todaySlotCalendar.time)
            }
            days = Array(7) { "" }
            days[0] = dayFormat.format(dayCalendar.time)
            map[days[0]] = hoursShort
            for (i in 1..6) {
                dayCalendar.add(Calendar.DAY_OF_MONTH, 1)
                days[i] = dayFormat.format(dayCalendar.time)
                map[days[i]] = hoursFull
            }
        } else if (hourNow == 22) {
            // 今天已不可选：从明天开始，共 6 天
            days = Array(6) { "" }
            // At 22 the earliest slot is 00 tomorrow, so today is dropped and each of six days
            // gets every hour.
            for (i in 0..5) {
                dayCalendar.add(Calendar.DAY_OF_MONTH, 1)
                days[i] = dayFormat.format(dayCalendar.time)
                map[days[i]] = hoursFull
            }
        } else if (hourNow > 22) {
            // 从明天开始，明天不含 0 点
            days = Array(6) { "" }
            // At 23 the earliest slot is 01 tomorrow, so only the first day uses hoursPart.
            for (i in 0..5) {
                dayCalendar.add(Calendar.DAY_OF_MONTH, 1)
                days[i] = dayFormat.format(dayCalendar.time)
                map[days[i]] = if (i == 0) hoursPart else hoursFull
            }
        }
        val npDay = view!!.findViewById<NumberPicker>(R.id.np_day)
        npDay.displayedValues = days
        npDay.minValue = 0
        // hourNow is always 0 to 23, so one branch sets days; the ?: fallback only satisfies the
        // nullable type.
        npDay.maxValue = (days?.size ?: 1) - 1
        val npHour = view!!.findViewById<NumberPicker>(R.id.np_hour)
        val currentHourList = map[days?.get(0)]
        npHour.displayedValues = currentHourList
        npHour.minValue = 0
        npHour.maxValue = (currentHourList?.size ?: 1) - 1
        npDay.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        npHour.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        // With wrapping off, the lists stop at their ends instead of cycling from the last day
        // back to the first.
        npDay.wrapSelectorWheel = false
        npHour.wrapSelectorWheel = false
        // Looks up the new day's label in map and swaps the hour column; the hour selection resets
        // to the first entry when the list size changes.
        npDay.setOnValueChangedListener { _, _, newVal ->
            val hourPicker: NumberPicker = view!!.findViewById(R.id.np_hour)
            updatePickerValues(hourPicker, map[days?.get(newVal)])
        }
        val time = arguments?.getString("time")
        if (time != null) {
            // A value like "yyyy-MM-dd 14:00:00" splits into a day label and "14点"; it is applied
            // only if both are in the current lists, so a slot that has passed is ignored.
            val dateTimes = time.split(" ")
            if (dateTimes.size == 2) {
                val dateStr = dateTimes[0]
                val timeStr = dateTimes[1].replace(":00:00", "点")
                if (days?.contains(dateStr) == true) {
                    val hours = map[dateStr]
                    if (hours?.contains(timeStr) == true) {
                        // The hour column is switched first, because setting npDay.value in code
                        // does not fire the day listener.
                        updatePickerValues(npHour, hours)
                        val dayIndex = days?.indexOf(dateStr) ?: -1
                        val timeIndex = hours?.indexOf(timeStr) ?: -1
                        npDay.value = dayIndex
                        npHour.value = timeIndex
                    }
                }
            }
        }
        view!!.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_define).setOnClickListener {
            // Joins the selected day label and the hour label with a space, turning "14点" back
            // into "14:00:00".
            listener?.onTimeSelected("${days?.get(view!!.findViewById<NumberPicker>(R.id.np_day).value)} ${view!!.findViewById<NumberPicker>(R.id.np_hour).displayedValues[view!!.findViewById<NumberPicker>(R.id.np_hour).value].replace("点", ":00:00")}")
            dismiss()
        }
    }

    /**
     * Replaces the hour labels while keeping the displayed array no shorter than the value range:
     * a longer list is set before maxValue grows, a shorter one after maxValue shrinks. A size
     * change resets the selection to index 0; an equal size keeps the current index. Null leaves
     * the picker unchanged.
     */
    private fun updatePickerValues(hourPicker: NumberPicker, hours: Array<String>?) {
        val currentHourSet = hourPicker.displayedValues
        if (hours != null) {
            if (hours.size > currentHourSet.size) {//先设置 displayedValues 再扩大范围
                hourPicker.displayedValues = hours
                hourPicker.minValue = 0
                hourPicker.maxValue = hours.size - 1
                hourPicker.value = 0
            } else if (hours.size < currentHourSet.size) {//先缩小范围再设置 displayedValues
                hourPicker.minValue = 0
                hourPicker.maxValue = hours.size - 1
                hourPicker.displayedValues = hours
                hourPicker.value = 0
            }
            // Applies the list also in the equal-size case, where neither branch above ran.
            hourPicker.displayedValues = hours
            hourPicker.minValue = 0
            hourPicker.maxValue = hours.size - 1
        }
    }

    /**
     * 设置分割线的颜色值
     */
    private fun setDividerColor(color: Int, vararg pickers: NumberPicker) {
        // Reflection reaches NumberPicker's private mSelectionDivider field; if no field has that
        // name nothing changes, and a failed set is only printed.
        val pickerFields = NumberPicker::class.java.declaredFields
        for (pf in pickerFields) {
            if (pf.name == "mSelectionDivider") {
                pf.isAccessible = true
                try {
                    for (picker in pickers) {
                        pf.set(picker, ColorDrawable(color))
                    }
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                } catch (e: Resources.NotFoundException) {
                    e.printStackTrace()
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
        }
    }

    interface OnTimeSelectListener {

        fun onTimeSelected(time: String?)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {

        /**
         * 创建本类对象
         */
        fun newInstance(time : String?): TimePickerDialog {
            // A null time is stored as is and leaves the first day and hour selected.
            val dialog = TimePickerDialog()
            val bundle = Bundle()
            bundle.putString("time", time)
            dialog.arguments = bundle
            return dialog
        }

    }
}
