/*
 * Binds coupons in a list where one can be picked. Rows are styled as in CouponAdapter, but a
 * usable row shows a check mark when its id matches the id given at construction and reports taps
 * through CouponSelectListener. An unusable row only records a tracking event. addCoupons appends
 * more coupons to the same backing list and rebinds everything.
 */
package com.rendator.android.modules.order.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.android.R
import com.rendator.android.netdata.coupon.CouponBean
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import java.text.NumberFormat

/**
 * selectedCouponId is read on each bind to place the check mark, and listener receives the id of a
 * tapped usable coupon.
 */
class CouponSelectAdapter(var listener: CouponSelectListener,
                          private var selectedCouponId: Int,
                          context: Context,
                          list: ArrayList<CouponBean>) : CommonAdapter<CouponBean>(context, list, R.layout.item_coupon_select) {

    override fun bindData(holder: CommonViewHolder, item: CouponBean, position: Int) {
        bindCoupon(holder!!, item!!, position)
    }

    /**
     * Both branches replace the row's click listener, so a reused holder that last showed a usable
     * coupon does not keep reporting that coupon's id.
     */
    protected fun bindCoupon(holderCommon: CommonViewHolder, data: CouponBean, position: Int) {
        holderCommon.setText(R.id.detail, data.coupon_description)
        holderCommon.setText(R.id.deadline, "有效期至：" + data.coupon_ctime_str)

        // This is the same availability test as CouponAdapter: isAvailable false, or
        // effective_days at or below zero, greys the row and blocks selection.
        if (!data.isAvailable || data.effective_days <= 0) {
            holderCommon.setBackground(R.id.couponTypeBg, R.drawable.coupon_invalid_bg)
            if (TextUtils.isEmpty(data.note)) {
                holderCommon.setViewVisibility(R.id.mTvDisableReason, View.GONE)
            } else {
                holderCommon.setViewVisibility(R.id.mTvDisableReason, View.VISIBLE)
                holderCommon.setText(R.id.mTvDisableReason, data.note)
            }
            // The expired marker follows effective_days only, not isAvailable.
            if (data.effective_days <= 0) {
                holderCommon.setViewVisibility(R.id.invalid, View.VISIBLE)
            } else {
                holderCommon.setViewVisibility(R.id.invalid, View.GONE)
            }
            holderCommon.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.colorSilverTwo))
            holderCommon.setTextColor(R.id.detail, ContextCompat.getColor(mContext, R.color.colorSilverTwo))
            holderCommon.setTextColor(R.id.deadline, ContextCompat.getColor(mContext, R.color.colorSilverTwo))
            holderCommon.setViewVisibility(R.id.mIvSelect, View.GONE)
            holderCommon.setTextColor(R.id.mTvDiscountValue, ContextCompat.getColor(mContext, R.color.colorSilverTwo))
            holderCommon.setTextColor(R.id.mTvDiscountUnit, ContextCompat.getColor(mContext, R.color.colorSilverTwo))
            // Taps on an unusable coupon are recorded for analytics but never reach the listener.
            holderCommon.setOnItemClickListener(TrackOnlyClickListener)
        } else {
            holderCommon.setBackground(R.id.couponTypeBg, R.drawable.coupon_post_bg)
            holderCommon.setViewVisibility(R.id.mTvDisableReason, View.GONE)
            holderCommon.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.mediumGrey))
            holderCommon.setTextColor(R.id.detail, ContextCompat.getColor(mContext, R.color.mediumGrey))
            holderCommon.setTextColor(R.id.deadline, ContextCompat.getColor(mContext, R.color.mediumGrey))

            holderCommon.setViewVisibility(R.id.invalid, View.GONE)
            // Ids are compared as decimal strings. For example, selectedCouponId 12 and coupon_id
            // 12 both give "12", so the check mark shows. An id that matches no coupon leaves
            // every mark hidden.
            if (TextUtils.equals(selectedCouponId.toString(), data.coupon_id.toString())) {
                holderCommon.setViewVisibility(R.id.mIvSelect, View.VISIBLE)
            } else {
                holderCommon.setViewVisibility(R.id.mIvSelect, View.GONE)
            }
            holderCommon.setTextColor(R.id.mTvDiscountValue, ContextCompat.getColor(mContext, R.color.colorTheme))
            holderCommon.setTextColor(R.id.mTvDiscountUnit, ContextCompat.getColor(mContext, R.color.colorTheme))

            // The tap only reports the coupon id. The check mark still follows selectedCouponId,
            // which this adapter keeps as set at construction.
            holderCommon.setOnItemClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View) {
                    listener.onCouponSelected(data.coupon_id)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        }

        // Label and amount follow discount_type as in CouponAdapter. Type 0 with a positive value
        // is a rate times ten, so 0.9 shows "9" 折. Type 0 with zero shows no amount. Other types
        // show the value in 元.
        if (data.discount_type == 0) {
            if (data.discount_value > 0) {
                holderCommon.setText(R.id.name, "折扣券")
                holderCommon.setViewVisibility(com.rendator.xiangkan.R.id.mLlDiscount, View.VISIBLE)
                holderCommon.setText(R.id.mTvDiscountUnit, "折")
                holderCommon.setText(R.id.mTvDiscountValue, "" + NumberFormat.getInstance().format(data.discount_value.times(10.0)))
            } else {
                holderCommon.setText(R.id.name, "免邮券")
                holderCommon.setViewVisibility(com.rendator.xiangkan.R.id.mLlDiscount, View.GONE)
            }
        } else {
            holderCommon.setText(R.id.name, "运费券")
            holderCommon.setViewVisibility(com.rendator.xiangkan.R.id.mLlDiscount, View.VISIBLE)
            holderCommon.setText(R.id.mTvDiscountUnit, "元")
            holderCommon.setText(R.id.mTvDiscountValue, "" + NumberFormat.getInstance().format(data.discount_value))
        }

    }

    /**
     * A null list is ignored. Otherwise the coupons are appended after the existing ones and every
     * row is rebound, so the selection marks are redrawn too.
     */
    fun addCoupons(list: ArrayList<CouponBean>?) {
        if(list!=null){
            mData.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * Called once per tap on a usable coupon, with that coupon's coupon_id.
     */
    interface CouponSelectListener {
        fun onCouponSelected(couponId: Int)
    }
}
