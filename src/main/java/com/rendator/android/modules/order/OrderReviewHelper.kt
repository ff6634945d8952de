package com.rendator.android.modules.order

import com.rendator.android.netdata.order.giver.OrderBean
import org.greenrobot.eventbus.EventBus

class OrderReviewHelper {
    companion object {
        private var reviewShown = false
        private var reviewEnabled = true

        fun setReviewShown(shown: Boolean) {
            reviewShown = shown
        }

        /**
         * Returns false when review is disabled or already shown, or for a null or empty list;
         * otherwise true at the first order with order_status 4 and reviewStatus 0.
         */
        fun hasUnreviewedOrder(list: List<OrderBean>?) : Boolean {
            if (!reviewEnabled || reviewShown) {
                return false
            }
            if (list.isNullOrEmpty()) {
                return false
            }

            for (order in list!!) {
                if (order.order_status == 4 && order.reviewStatus == 0) {
                    return true
                }
            }

            return false
        }

        /**
         * Only disabling posts a CloseCommentHintEvent on the default EventBus; enabling posts
         * nothing. Both flags live in the companion, so all callers share them.
         */
        fun setReviewEnabledAndNotify(enabled: Boolean) {
            reviewEnabled = enabled
            if (!reviewEnabled) {
                EventBus.getDefault().post(CloseCommentHintEvent())
            }
        }
    }
}
