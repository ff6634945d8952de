/*
 * Bottom sheet for picking a visit day and a time slot from the callTime list. When the view is
 * created, it loads the list, marks the preselected day or else the first day, and fills the day
 * list and that day's time list. The adapters' callbacks then keep the three selected fields
 * current. Confirm passes the day, day name and time to listener only when both a day and a time
 * are set.
 */
package com.rendator.android.modules.order.giver

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.netdata.giver.CallTimeResp
import com.rendator.android.modules.order.adapter.DayListAdapter
import com.rendator.android.modules.order.adapter.TimeListAdapter
import com.rendator.android.network.api2.SCommonModel
import com.rendator.common.dialog.BottomDialog
import io.reactivex.functions.Consumer

class GiverVisitTimeDialog : BottomDialog(), DayListAdapter.OnDaySelectedListener,
    TimeListAdapter.OnTimeSelectedListener {

    companion object GiverVisitTimeDialogFactory {
        /**
         * Either value may be null; a null day means the first day from the server is preselected.
         */
        fun create(day: String?, time: String?): GiverVisitTimeDialog {
            val dialog = GiverVisitTimeDialog()
            val args = Bundle()
            args.putString("day", day)
            args.putString("time", time)
            dialog.arguments = args
            return dialog
        }
    }

    interface OnVisitTimeConfirmListener {
        fun onConfirm(day: String?, dayName: String?, time: String?)
    }

    /**
     * Set by the caller before confirm; if it is null, confirm just dismisses.
     */
    var listener: OnVisitTimeConfirmListener? = null

    private var selectedDay: String? = null
    private var selectedDayName: String? = null
    private var selectedTime: String? = null

    override fun contentView(): Int {
        return R.layout.dialog_giver_visit_time
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        selectedDay = arguments?.getString("day")
        selectedTime = arguments?.getString("time")
        super.onViewCreated(view, savedInstanceState)

        view!!.findViewById<RecyclerView>(R.id.rv_day).layoutManager =
            LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.rv_time).layoutManager =
            LinearLayoutManager(activity)

        // Filled inside doOnNext and read later in subscribe, so the time adapter gets the chosen
        // day's slots.
        var timeList: List<String>? = null
        disposables?.add(
            SCommonModel.callTime().doOnNext {
                if (selectedDay == null && !it.list.isEmpty()) {
                    selectedDay = it.list[0].date
                }
                // If the preselected day is not in the list, no day is checked and timeList stays
                // null, so the time list gets no slots.
                it.list.forEach { date ->
                    if (selectedDay == date.date) {
                        date.checked = true
                        selectedDayName = date.name
                        timeList = date.list
                    }
                }
            }.subscribe({
                view!!.findViewById<RecyclerView>(
                    R.id.rv_day
                ).adapter = DayListAdapter(activity, it.list, this)
                view!!.findViewById<RecyclerView>(
                    R.id.rv_time
                ).adapter = TimeListAdapter(activity, timeList, selectedTime, this)
            }, ErrorConsumer)
        )

        view!!.findViewById<TextView>(R.id.tv_confirm).setOnClickListener() {
            // For example, after a day change clears the time, confirm shows a toast and keeps the
            // dialog open until a slot is tapped.
            if (selectedDay == null || selectedTime == null) {
                Toast.makeText(requireActivity(), "请选择时间", Toast.LENGTH_SHORT).show()
            } else {
                listener?.onConfirm(selectedDay, selectedDayName, selectedTime)
                dismiss()
            }
        }
        view!!.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener() {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDaySelected(position: Int, day: CallTimeResp.Date) {
        // A time slot belongs to one day, so switching days drops it and rebuilds the time list
        // with no selection.
        selectedTime = null
        view!!.findViewById<RecyclerView>(R.id.rv_time).adapter =
            TimeListAdapter(activity, day.list, selectedTime, this)
        selectedDay = day.date
        selectedDayName = day.name
    }

    override fun onTimeSelected(position: Int, time: String) {
        selectedTime = time
    }

    /**
     * Receives callTime errors and does nothing with them, so neither list gets an adapter.
     */
    private object ErrorConsumer: Consumer<Throwable> {
        override fun accept(e: Throwable) {
            onError(e)
        }
        private fun onError(e: Throwable) {
        }
    }
}
