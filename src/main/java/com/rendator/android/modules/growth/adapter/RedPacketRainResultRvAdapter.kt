package com.rendator.android.modules.growth.adapter

/**
 * The red packet rain result list adapter under the name RedPacketRainResultView uses.
 */
typealias RedPacketRainResultRvAdapter = com.rendator.android.modules.growth.adapters.RedPacketRainResultAdapter
