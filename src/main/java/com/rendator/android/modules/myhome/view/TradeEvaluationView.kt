package com.rendator.android.modules.myhome.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.rendator.android.R
import com.rendator.android.modules.myhome.model.info.TradeEvaluationInfo

/**
 * Dialog content with a user's trade ratings: how many traders would trade with the user again,
 * how many don't mind, how many would not.
 */
class TradeEvaluationView(context: Context) : FrameLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_trade_evaluation, this, true)
    }

    fun setData(info: TradeEvaluationInfo?) {
        findViewById<TextView>(R.id.tvEvaluationGood).text = (info?.goodCount ?: 0).toString()
        findViewById<TextView>(R.id.tvEvaluationNormal).text = (info?.normalCount ?: 0).toString()
        findViewById<TextView>(R.id.tvEvaluationBad).text = (info?.badCount ?: 0).toString()
    }

    fun setOnCloseClickListener(listener: View.OnClickListener?) {
        findViewById<View>(R.id.ivEvaluationClose).setOnClickListener(listener)
    }
}
