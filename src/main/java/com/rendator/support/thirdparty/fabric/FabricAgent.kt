/*
 * Logs named analytics events through StatAgent, each with a parameter bundle built by
 * BundleBuilder. Every method is exposed as static to Java callers through @JvmStatic, and none of
 * them returns a value.
 */
package com.rendator.support.thirdparty.fabric

import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder

/**
 * Commerce and funnel events (login, content view, search, add to cart, checkout, purchase, ad
 * click), logged through the app's StatAgent.
 */
object FabricAgent {

    @JvmStatic
    fun loginEvent(isMobile: Boolean) {
        // method is "mobile" for a phone login and "weixin" for anything else; success is the
        // literal true, so this event only ever records success.
        StatAgent.logEvent("fabric_login", BundleBuilder.newBuilder()
                .put("method", if (isMobile) "mobile" else "weixin")
                .put("success", true)
                .build())
    }

    @JvmStatic
    fun contentViewEvent(contentName: String?) {
        StatAgent.logEvent("fabric_content_view", BundleBuilder.newBuilder()
                .put("content_name", contentName)
                .build())
    }

    @JvmStatic
    fun searchEvent(query: String?) {
        StatAgent.logEvent("fabric_search", BundleBuilder.newBuilder()
                .put("query", query)
                .build())
    }

    /**
     * isBid tells a bid apart from a taken topic; orderId is "-1" when no order was made.
     */
    @JvmStatic
    fun addToCartEvent(price: Int, isBid: Boolean, orderId: String?) {
        // price is an Int here, while checkout and purchase send Double values, so readers of
        // these keys get different number types.
        StatAgent.logEvent("fabric_add_to_cart", BundleBuilder.newBuilder()
                .put("price", price)
                .put("is_bid", isBid)
                .put("order_id", orderId)
                .build())
    }

    @JvmStatic
    fun startCheckoutEvent(totalPrice: Double) {
        StatAgent.logEvent("fabric_start_checkout", BundleBuilder.newBuilder()
                .put("total_price", totalPrice)
                .build())
    }

    @JvmStatic
    fun purchaseFreightEvent(price: Double, itemName: String?, success: Boolean, orderId: String?) {
        // Uses the same order_id key as add-to-cart, so both events carry the order they belong
        // to.
        StatAgent.logEvent("fabric_purchase", BundleBuilder.newBuilder()
                .put("price", price)
                .put("item_name", itemName)
                .put("success", success)
                .put("order_id", orderId)
                .build())
    }

    @JvmStatic
    fun openADClickEvent() {
        // The only event here that is sent without any parameters.
        StatAgent.logEvent("fabric_open_ad_click")
    }
}
