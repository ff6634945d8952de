package com.rendator.android.network.api2

import com.rendator.android.netdata.flower.MyFlowerLogResp
import com.rendator.android.network.ApiClient2 as NetWorkManager
import com.rendator.android.network.ResponseTransformers
import com.rendator.android.network.req.MyFlowerLogReq
import com.rendator.android.network.req.SetNoticeStatusReq

import io.reactivex.Observable

/**
 * Holds no state between calls. Each call looks up the NetWorkManager instance itself and goes
 * through commonService rather than groupBuyService or orderService.
 */
object FlowerNoticeService {

    /** 设置消息提醒状态 */
    fun setNoticeStatus(mReq: SetNoticeStatusReq): Observable<Any> {
        val apiClient = NetWorkManager.getInstance()
        return ResponseTransformers.applyBaseResponse(
            apiClient.commonService.setNoticeStatus(mReq)
        )
    }

    /** 获取花朵记录 */
    fun fetchFlowerLog(mReq: MyFlowerLogReq): Observable<MyFlowerLogResp> {
        val apiClient = NetWorkManager.getInstance()
        return ResponseTransformers.applyBaseResponse(
            apiClient.commonService.getMyFlowerLog(mReq)
        )
    }

    val instance: FlowerNoticeService get() = this
}
