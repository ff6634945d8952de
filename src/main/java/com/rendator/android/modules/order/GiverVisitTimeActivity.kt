/*
 * Lets the user pick an expected visit time. It fetches call-time dates, keeps only the dates that
 * offer at least one time, and lists them through a VisitDateAdapter. When a slot is picked
 * through the TimeSlotListener callback, the time goes back to the caller as the "time" extra with
 * RESULT_OK and the screen closes.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.order.adapter.TimeSlotAdapter
import com.rendator.android.modules.order.adapter.VisitDateAdapter
import com.rendator.android.network.model.SCommonModel
import com.rendator.common.utils.xutils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_giver_visit_time.*
import org.jetbrains.anko.backgroundColor

/**
 * 到访时间设置
 */

@Route(path = "/app/giver_visit_time")
class GiverVisitTimeActivity : BaseActivity(), TimeSlotAdapter.TimeSlotListener {
    override fun getContentViewId() = R.layout.activity_giver_visit_time

    override fun initTitleBar() {
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        showLineTitleBar("期望上门时间")
    }

    override fun initData() {
    }

    override fun setViewsValue() {
        toolbar?.backgroundColor = Color.WHITE
        rv_date.layoutManager = LinearLayoutManager(this)
        // The response is split into dates, empty dates are dropped, and the rest are gathered
        // into one list, so the adapter is built once. The fourth callback runs on subscribe to
        // show loading, and both success and error hide it.
        val disposable = SCommonModel.callTime()
                .flatMap(CallTimeToDatesFunction)
                .filter(HasTimeFilter)
                .toList()
                .toObservable()
                .subscribe({
                    rv_date.adapter = VisitDateAdapter(this, it, this)
                    stopLoading()
                }, {
                    stopLoading()
                }, EmptyAction, {
                    startLoading()
                })
        disposables.add(disposable)
    }

    override fun findViews() {
    }

    override fun onDateChanged() {
    }

    override fun onSlotPicked(time: String) {
        returnSelectedTime(time)
        finish()
    }

    /**
     * A null time only shows a prompt toast and sets no result. A non-null time sets RESULT_OK
     * with the time under the "time" key.
     */
    private fun returnSelectedTime(time: String?) {
        time?.also {
            val intent = Intent()
            intent.putExtra("time", time)
            setResult(Activity.RESULT_OK, intent)
        } ?: Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT).show()
    }

    companion object {
    }
}
