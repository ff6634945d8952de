/*
 * Shows one topic outer-link card. Each constructor inflates the same layout into this
 * FrameLayout, and setContent fills the image, title, coupon, prices and promotion line from a
 * TopicOuterLinks item. Child views are looked up by id on every call, so setContent can rebind
 * the card to new data. Tapping the card goes through OuterLinkClickListener.
 */
package com.rendator.android.modules.feedvideo.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.rendator.android.R
import com.rendator.android.modules.feedvideo.model.info.FeedVideoInfo
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.Design

class TopicOuterLinksView : FrameLayout {

    /**
     * The layout is inflated with attachToRoot true, so the child views exist before setContent
     * runs its findViewById lookups.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_topic_outer_links, this, true)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_topic_outer_links, this, true)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_topic_outer_links, this, true)
    }

    fun setContent(data: FeedVideoInfo.TopicOuterLinks) {
        findViewById<ImageView>(R.id.iv_viewTopicOuterLinks_img).let {
            // A null or empty img clears the drawable, so a rebound card doesn't keep the previous
            // item's picture.
            if (data.img.isNullOrEmpty()) it.setImageDrawable(null) else
                GlideApp.with(Design.context).load(data.img).into(it)
        }
        findViewById<TextView>(R.id.tv_viewTopicOuterLinks_title).text = data.title ?: ""

        // A coupon counts only when couponDiscount is non-empty and not exactly the string "0", so
        // "0.0" still counts as a coupon.
        val isCouponsActivity = !data.couponDiscount.isNullOrEmpty() && data.couponDiscount != "0"

        //券
        if (isCouponsActivity) {
            findViewById<TextView>(R.id.tv_viewTopicOuterLinks_couponsText).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_viewTopicOuterLinks_couponsValue).text = data.couponDiscount
            findViewById<TextView>(R.id.tv_viewTopicOuterLinks_couponsValue).visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the coupon's space in the layout when there is no
            // coupon.
            findViewById<TextView>(R.id.tv_viewTopicOuterLinks_couponsText).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_viewTopicOuterLinks_couponsValue).visibility = View.INVISIBLE
        }
        // couponsAfter needs a coupon and any nonzero isOut, while the flower and the ¥ prefix
        // check isOut == 1 exactly. With isOut 2, the label and the flower both show.
        if (isCouponsActivity && data.isOut != 0) {
            findViewById<TextView>(R.id.tv_viewTopicOuterLinks_couponsAfter).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_viewTopicOuterLinks_couponsAfter).visibility = View.GONE
        }
        // 摘掉下面的花
        if (data.isOut == 1) {
            findViewById<ImageView>(R.id.iv_viewTopicOuterLinks_flower).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_viewTopicOuterLinks_flower).visibility = View.VISIBLE
        }
        // 显示最终价格
        (data.discountPrice ?: "0").let { discountPrice ->
            if (discountPrice.isNullOrEmpty() or (discountPrice == "0")) {
                findViewById<TextView>(R.id.tv_viewTopicOuterLinks_price).visibility = View.GONE
            } else {
                var finalPrice = discountPrice
                if (data.isOut == 1) {
                    finalPrice = "¥$discountPrice"
                }
                findViewById<TextView>(R.id.tv_viewTopicOuterLinks_price).text = finalPrice
                findViewById<TextView>(R.id.tv_viewTopicOuterLinks_price).visibility = View.VISIBLE
            }
        }
        //展示原价且有中划线
        //划中划线
        findViewById<TextView>(R.id.tv_viewTopicOuterLinks_originalPrice).let {
            // Assigning flags replaces every paint flag with strike-through alone, so
            // anti-aliasing must be switched back on in the next line.
            it.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //中划线
            it.paint.isAntiAlias = true
            //原价不为0，且原价不等于优惠价时
            (data.normalPrice ?: "0").let { normalPrice ->
                if (normalPrice.isNullOrEmpty() or
                        (normalPrice == "0") or (normalPrice == (data.discountPrice ?: "0"))) {
                    it.visibility = View.GONE
                } else {
                    var originalPrice = normalPrice
                    if (data.isOut == 1) {
                        originalPrice = "¥$normalPrice"
                    }
                    it.text = originalPrice
                    it.visibility = View.VISIBLE
                }
            }
        }

        //展示赚多少钱
        (data.promotionRate ?: "0").let { promotionRate ->
            if (promotionRate.isNullOrEmpty() or (promotionRate == "0")) {
                findViewById<TextView>(R.id.tv_viewTopicOuterLinks_btnText).background = Design.applicationContext.resources.getDrawable(R.drawable.bg_btn)
                findViewById<TextView>(R.id.tv_viewTopicOuterLinks_btnTextBottom).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_viewTopicOuterLinks_btnText).background = Design.applicationContext.resources.getDrawable(R.drawable.bg_btn_top)
                val desText = "赚${promotionRate}元"
                findViewById<TextView>(R.id.tv_viewTopicOuterLinks_btnTextBottom).text = desText
                findViewById<TextView>(R.id.tv_viewTopicOuterLinks_btnTextBottom).visibility = View.VISIBLE
            }
        }

        // Each call installs a new listener wrapping this data, so clicks follow the latest bound
        // item.
        this.setOnClickListener(OuterLinkClickListener(data))

        // Close only makes the card INVISIBLE, keeping its space. setContent never restores this
        // view's visibility.
        findViewById<ImageView>(R.id.iv_viewTopicOuterLinks_close).setOnClickListener {
            visibility = View.INVISIBLE
        }
    }
}
