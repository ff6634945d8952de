package com.rendator.support.thirdparty.eventbus.event

/**
 * Asks order screens to reload. type names the order tab or status ("all", "done", "delivery",
 * "undelivery" or a status code); args 1 marks a reload for that one status.
 */
class OrderReloadEvent(var type: String = "", var args: Int = 0)
