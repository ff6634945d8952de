/*
 * Binds each coupon row for display only. The coupon's availability picks a greyed or active
 * colour scheme and background, and its discount type picks the label and how the amount is shown.
 * Every path hides the selection mark and no click handling is set, so rows here cannot be chosen.
 */
package com.rendator.android.modules.order.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import com.rendator.android.R
import com.rendator.android.netdata.coupon.CouponBean
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import java.text.NumberFormat

/**
 * Rows use the coupon_item layout, and all of the binding work is done in bindCoupon.
 */
class CouponAdapter(context: Context, list: ArrayList<CouponBean>) : CommonAdapter<CouponBean>(context, list, R.layout.coupon_item) {

    override fun bindData(holder: CommonViewHolder, item: CouponBean, position: Int) {
        bindCoupon(holder!!, item!!, position)
    }

    /**
     * Every view touched here is set in both branches, so a holder reused for a different coupon
     * keeps nothing from its earlier state.
     */
    protected fun bindCoupon(holderCommon: CommonViewHolder, data: CouponBean, position: Int) {
        holderCommon.setText(R.id.detail, data.coupon_description)
        holderCommon.setText(R.id.deadline, "有效期至：" + data.coupon_ctime_str)
        // A coupon is shown as unusable when isAvailable is false or effective_days is zero or
        // less. For example, isAvailable true with effective_days 0 still takes this branch.
        if (!data.isAvailable || data.effective_days <= 0) {
            holderCommon.setBackground(R.id.couponTypeBg, R.drawable.coupon_invalid_bg)
            // The reason line appears only when note holds text, because TextUtils.isEmpty treats
            // null and "" alike.
            if (TextUtils.isEmpty(data.note)) {
                holderCommon.setViewVisibility(R.id.mTvDisableReason, View.GONE)
            } else {
                holderCommon.setViewVisibility(R.id.mTvDisableReason, View.VISIBLE)
                holderCommon.setText(R.id.mTvDisableReason, data.note)
            }
            // The expired marker depends on days alone, so a coupon that is unavailable but still
            // has days left is greyed without the marker.
            if (data.effective_days <= 0) {
                holderCommon.setViewVisibility(R.id.invalid, View.VISIBLE)
            } else {
                holderCommon.setViewVisibility(R.id.invalid, View.GONE)
            }
            // Grey text on the name, detail, deadline and amount marks the whole card as inactive.
            holderCommon.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.colorSilverTwo))
            holderCommon.setTextColor(R.id.detail, ContextCompat.getColor(mContext, R.color.colorSilverTwo))
            holderCommon.setTextColor(R.id.deadline, ContextCompat.getColor(mContext, R.color.colorSilverTwo))
            holderCommon.setViewVisibility(R.id.mIvSelect, View.GONE)
            holderCommon.setTextColor(R.id.mTvDiscountValue, ContextCompat.getColor(mContext, R.color.colorSilverTwo))
            holderCommon.setTextColor(R.id.mTvDiscountUnit, ContextCompat.getColor(mContext, R.color.colorSilverTwo))
        } else {
            // Usable coupons get the active background, normal text colours and a theme-coloured
            // amount, while the selection mark stays hidden in this adapter.
            holderCommon.setBackground(R.id.couponTypeBg, R.drawable.coupon_post_bg)
            holderCommon.setViewVisibility(R.id.mTvDisableReason, View.GONE)
            holderCommon.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.mediumGrey))
            holderCommon.setTextColor(R.id.detail, ContextCompat.getColor(mContext, R.color.mediumGrey))
            holderCommon.setTextColor(R.id.deadline, ContextCompat.getColor(mContext, R.color.mediumGrey))

            holderCommon.setViewVisibility(R.id.invalid, View.GONE)
            holderCommon.setViewVisibility(R.id.mIvSelect, View.GONE)

            holderCommon.setTextColor(R.id.mTvDiscountValue, ContextCompat.getColor(mContext, R.color.colorTheme))
            holderCommon.setTextColor(R.id.mTvDiscountUnit, ContextCompat.getColor(mContext, R.color.colorTheme))

        }

        // discount_type 0 covers two kinds. A positive value is a rate, scaled by ten and shown
        // with the 折 unit. Zero or less is shown under the 免邮券 label with the amount row hidden.
        if (data.discount_type == 0) {
            if (data.discount_value > 0) {
                holderCommon.setText(R.id.name, "折扣券")
                holderCommon.setViewVisibility(com.rendator.xiangkan.R.id.mLlDiscount, View.VISIBLE)
                holderCommon.setText(R.id.mTvDiscountUnit, "折")
                // For example, discount_value 0.8 becomes 8.0, which the default-locale
                // NumberFormat prints as "8", while 0.85 prints as "8.5".
                holderCommon.setText(R.id.mTvDiscountValue, "" + NumberFormat.getInstance().format(data.discount_value.times(10.0)))
            } else {
                holderCommon.setText(R.id.name, "免邮券")
                holderCommon.setViewVisibility(com.rendator.xiangkan.R.id.mLlDiscount, View.GONE)
            }
        } else {
            // Any other discount_type is treated as an amount in 元 and printed unscaled. For
            // example, 5.0 shows as "5", and large values get default-locale grouping separators.
            holderCommon.setText(R.id.name, "运费券")
            holderCommon.setViewVisibility(com.rendator.xiangkan.R.id.mLlDiscount, View.VISIBLE)
            holderCommon.setText(R.id.mTvDiscountUnit, "元")
            holderCommon.setText(R.id.mTvDiscountValue, "" + NumberFormat.getInstance().format(data.discount_value))
        }
    }
}
