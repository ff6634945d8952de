/*
 * Shows the results of a red packet rain draw as a vertical list, or an empty-state view when
 * there are none. Construction inflates the layout and binds an adapter to an empty list.
 * setResult later replaces that list's contents and switches which of the two views is visible.
 * Taps on the close and more icons go to one registered OnResultActionListener as an integer flag.
 */
package com.rendator.android.ui.widgt.redpacket

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.rendator.android.R
import com.rendator.android.modules.growth.adapter.RedPacketRainResultRvAdapter
import com.rendator.android.netdata.activity.DrawRainResult
import com.rendator.common.utils.xutils.SpaceItemDecorationUtil

import kotlinx.android.synthetic.main.view_redpacket_rain_result.view.*
import org.jetbrains.anko.dip

class RedPacketRainResultView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until setListener is called, so the safe calls ignore any earlier taps.
     */
    private var listener: OnResultActionListener ?=null

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_redpacket_rain_result,this)
        mRv.layoutManager = LinearLayoutManager(context)
        mRv.addItemDecoration(SpaceItemDecorationUtil.getSpaceItemDecoration(0,0,0,context.dip(8)))
        var mData = ArrayList<DrawRainResult>()
        mRv.adapter = RedPacketRainResultRvAdapter(context,mData)
        mIvClose.setOnClickListener {
            // Flag 0 reports the close icon; the more icon below reports 1.
            listener?.onResultAction(0)
        }
        mIvMore.setOnClickListener {
            listener?.onResultAction(1)
        }

    }

    interface OnResultActionListener{
        fun onResultAction(flag:Int)
    }

    fun setResult(data :ArrayList<DrawRainResult>?){
        if(data == null || data.size<=0){
            emptyView.visibility = View.VISIBLE
            mRv.visibility = View.GONE
        } else {
            emptyView.visibility = View.GONE
            mRv.visibility = View.VISIBLE
            // More than four rows fix the list height at 260dp. For example, five results give
            // 260dp, while four keep the height set by the layout.
            if(data.size>4){
                mRv.layoutParams.height = context.dip(260)
            }
            (mRv.adapter as RedPacketRainResultRvAdapter).mData.clear()
            (mRv.adapter as RedPacketRainResultRvAdapter).mData.addAll(data)
            mRv.adapter?.notifyDataSetChanged()
        }
    }

    fun setListener(listener: OnResultActionListener){
        this.listener = listener
    }
}
