/*
 * Wraps each order, thank-video and topic-application call of the orderService in
 * ResponseTransformers.applyBaseResponse and returns an Observable of the typed reply. Some
 * methods take a finished request object from the caller, while others build one from plain
 * arguments such as an order id, a page or a remark. The calls share no state here and need no
 * order among them. The aliases at the end forward to the descriptive methods, and the instance
 * property hands back the object itself.
 */
package com.rendator.android.network.api2

import com.rendator.android.netdata.giver.CourierReq
import com.rendator.android.netdata.order.CheckApplyStatusResp
import com.rendator.android.netdata.order.CreateOrderResp
import com.rendator.android.netdata.order.EstimateFreightResp
import com.rendator.android.netdata.order.OrderDetailBean
import com.rendator.android.netdata.order.OrderTakerListBean
import com.rendator.android.netdata.order.PreOrderInfoResp
import com.rendator.android.netdata.orderreview.OrderTopicInfoBean
import com.rendator.android.netdata.taker.ApplySuccess
import com.rendator.android.netdata.thank.GetTksCardListResp
import com.rendator.android.netdata.thank.MineThxListResp
import com.rendator.android.netdata.thank.ThxVideoListReq
import com.rendator.android.netdata.thank.ThxVideoResp
import com.rendator.android.network.ApiClient2 as NetWorkManager
import com.rendator.android.network.ResponseTransformers
import com.rendator.android.network.api.ApiConstant
import com.rendator.android.network.req.ApplyReq
import com.rendator.android.network.req.CancelOrderReq
import com.rendator.android.network.req.CheckApplyStatusReq
import com.rendator.android.network.req.CreateOrderReq
import com.rendator.android.network.req.EstimateFreightReq
import com.rendator.android.network.req.OrderFeedbackReq
import com.rendator.android.network.req.OrderInfoReq
import com.rendator.android.network.req.OrderRemarkReq
import com.rendator.android.network.req.OrderTakerListReq
import com.rendator.android.network.req.OrderTopicInfoReq
import com.rendator.android.network.req.PreOrderInfoReq
import com.rendator.android.network.req.PublishTksReq
import com.rendator.android.network.req.SelfSendReq

import io.reactivex.Observable

/**
 * 订单相关 Service
 */
object OrderService {

    /** 获取下单前的订单信息 */
    fun getPreOrderInfo(mReq: PreOrderInfoReq): Observable<PreOrderInfoResp> {
        // Every method here fetches the NetWorkManager instance per call and uses orderService.
        // The object keeps no state between calls.
        val apiClient = NetWorkManager.getInstance()
        // The caller's PreOrderInfoReq is passed through without any change or check, as are the
        // requests in estimateFreight and createOrder below.
        return ResponseTransformers.applyBaseResponse(apiClient.orderService.getPreOrderInfo(mReq))
    }

    /** 预估快递邮费 */
    fun estimateFreight(mReq: EstimateFreightReq): Observable<EstimateFreightResp> {
        val apiClient = NetWorkManager.getInstance()
        return ResponseTransformers.applyBaseResponse(apiClient.orderService.estimateFreight(mReq))
    }

    /** 创建订单 */
    fun createOrder(mReq: CreateOrderReq): Observable<CreateOrderResp> {
        val apiClient = NetWorkManager.getInstance()
        // Creating an order goes through the orderService method bidTopic. The function name and
        // the service method name differ, so search for bidTopic when tracing this call.
        return ResponseTransformers.applyBaseResponse(apiClient.orderService.bidTopic(mReq))
    }

    /** 发布感谢视频 */
    fun publishThxVideo(mReq: PublishTksReq): Observable<ThxVideoResp> {
        // Calls that take an ApiConstant value pass it before the request body. Calls without one,
        // like the three above, pick their target only by the orderService method.
        val apiClient = NetWorkManager.getInstance()
        return ResponseTransformers.applyBaseResponse(
            apiClient.orderService.publishTks(ApiConstant.PUBLISH_THX_VIDEO, mReq)
        )
    }

    /** 订单备注 */
    fun remarkOrder(orderId: String, orderRemark: String): Observable<Any> {
        val apiClient = NetWorkManager.getInstance()
        // orderId and orderRemark are both Strings passed positionally into OrderRemarkReq, so
        // swapping them at a call site still compiles. The reply is Observable<Any>, so callers
        // get no typed body.
        return ResponseTransformers.applyBaseResponse(
            apiClient.orderService.saveOrderRemark(
                ApiConstant.ORDER_REMARK, OrderRemarkReq(orderId, orderRemark)
            )
        )
    }

    /** 感谢推荐列表 */
    fun getThxRecommendList(): Observable<GetTksCardListResp> {
        val apiClient = NetWorkManager.getInstance()
        // This is the only call in the object that sends no request body, only the
        // THX_RECOMMEND_LIST constant.
        return ResponseTransformers.applyBaseResponse(
            apiClient.orderService.getTksCardList(ApiConstant.THX_RECOMMEND_LIST)
        )
    }

    /** 获取感谢视频列表 */
    fun getMineThxList(req: ThxVideoListReq): Observable<MineThxListResp> {
        // getMineThxList and getMyFavThxVideos take the same ThxVideoListReq. Only this one passes
        // THANKS_VIDEO_LIST, and they use different orderService methods.
        val apiClient = NetWorkManager.getInstance()
        return ResponseTransformers.applyBaseResponse(
            apiClient.orderService.getMineThxList(ApiConstant.THANKS_VIDEO_LIST, req)
        )
    }

    /** 我的感谢列表 */
    fun getMyFavThxVideos(req: ThxVideoListReq): Observable<MineThxListResp> {
        val apiClient = NetWorkManager.getInstance()
        // No ApiConstant value is passed here, so the target is chosen only by getMyFavVideos, yet
        // the reply type is the same MineThxListResp that getMineThxList returns.
        return ResponseTransformers.applyBaseResponse(apiClient.orderService.getMyFavVideos(req))
    }

    /** 申请话题 */
    fun applyTopic(req: ApplyReq): Observable<ApplySuccess> {
        val apiClient = NetWorkManager.getInstance()
        return ResponseTransformers.applyBaseResponse(
            apiClient.orderService.applyTaker(ApiConstant.APPLY_TOPIC, req)
        )
    }

    /** 订单页获取话题详情 */
    fun getOrderTopicInfo(req: OrderTopicInfoReq): Observable<OrderTopicInfoBean> {
        val apiClient = NetWorkManager.getInstance()
        return ResponseTransformers.applyBaseResponse(
            apiClient.orderService.getOrderTopicInfo(ApiConstant.ORDER_TOPIC_INFO, req)
        )
    }

    // ==================== 订单相关 ====================

    /** 订单详情 */
    fun getOrderDetail(orderId: String): Observable<OrderDetailBean> {
        // getOrderDetail, applyExpress and deleteOrder all send OrderInfoReq(orderId). Only the
        // ApiConstant value and the orderService method differ between them.
        val apiClient = NetWorkManager.getInstance()
        return ResponseTransformers.applyBaseResponse(
            apiClient.orderService.getOrderDetail(
                ApiConstant.POST_ORDER_INFO_PAGE, OrderInfoReq(orderId)
            )
        )
    }

    /** 申请快递 */
    fun applyExpress(orderId: String): Observable<Any> {
        // The request goes through orderService.confirmOrder with APPLY_EXPRESS. The order id is
        // the only input.
        val apiClient = NetWorkManager.getInstance()
        return ResponseTransformers.applyBaseResponse(
            apiClient.orderService.confirmOrder(
                ApiConstant.APPLY_EXPRESS, OrderInfoReq(orderId)
            )
        )
    }

    /** 获取我的订单列表 */
    fun getMyOrderList(page: Int, status: String, type: String): Observable<OrderTakerListBean> {
        // page is an Int, while status and type are Strings placed in that order inside
        // OrderTakerListReq. Swapping status and type still compiles and sends each value in the
        // other's field. Paging bounds are not checked, so orderTakerList(1, ...) sends page 1 as
        // given.
        val apiClient = NetWorkManager.getInstance()
        return ResponseTransformers.applyBaseResponse(
            apiClient.orderService.getOrderTakerList(
                ApiConstant.MY_ORDER_LIST, OrderTakerListReq(page, status, type)
            )
        )
    }

    /** 取消订单（设置订单状态） */
    fun cancelOrder(req: CancelOrderReq): Observable<Any> {
        val apiClient = NetWorkManager.getInstance()
        // Cancelling goes through the SET_ORDER_STATUS constant, which matches the setOrderStatus
        // alias below. The caller's CancelOrderReq is forwarded unchanged.
        return ResponseTransformers.applyBaseResponse(
            apiClient.orderService.cancelOrder(ApiConstant.SET_ORDER_STATUS, req)
        )
    }

    /** 删除订单 */
    fun deleteOrder(orderId: String): Observable<Any> {
        val apiClient = NetWorkManager.getInstance()
        // Deletion is sent through updateOrderInfo rather than a method named for deletion.
        // Nothing here rejects an empty orderId, and the reply is Observable<Any>.
        return ResponseTransformers.applyBaseResponse(
            apiClient.orderService.updateOrderInfo(
                ApiConstant.DELETE_ORDER, OrderInfoReq(orderId)
            )
        )
    }

    /** 提交取件信息 */
    fun submitCourier(courierReq: CourierReq): Observable<Any> {
        val apiClient = NetWorkManager.getInstance()
        // Forwards the caller's CourierReq unchanged to saveCourierCall. The alias courierVisit at
        // the end reaches this same call.
        return ResponseTransformers.applyBaseResponse(apiClient.orderService.saveCourierCall(courierReq))
    }

    /** 提交订单反馈 */
    fun feedback(orderFeedbackReq: OrderFeedbackReq): Observable<Any> {
        val apiClient = NetWorkManager.getInstance()
        // The caller's OrderFeedbackReq goes to saveFeedback untouched, and any reply body is
        // returned typed only as Any.
        return ResponseTransformers.applyBaseResponse(apiClient.orderService.saveFeedback(orderFeedbackReq))
    }

    /** 检查话题申请状态 */
    fun checkApplyStatus(req: CheckApplyStatusReq): Observable<CheckApplyStatusResp> {
        val apiClient = NetWorkManager.getInstance()
        // The reply is typed CheckApplyStatusResp, so unlike the Any-typed order updates, callers
        // receive a typed body.
        return ResponseTransformers.applyBaseResponse(
            apiClient.orderService.checkApplyStatus(ApiConstant.CHECK_APPLY_STATUS, req)
        )
    }

    /** 自行寄送 */
    fun selfSend(req: SelfSendReq): Observable<Any> {
        val apiClient = NetWorkManager.getInstance()
        // SELF_SEND is paired with the caller's SelfSendReq, and the Observable<Any> result gives
        // callers no typed body.
        return ResponseTransformers.applyBaseResponse(apiClient.orderService.selfSend(ApiConstant.SELF_SEND, req))
    }

    // ==================== Names used by OrderModel / Java callers ====================

    val instance: OrderService get() = this

    /**
     * The instance property above returns the object itself, so Java code reads it through
     * OrderService.INSTANCE.getInstance(). orderInfo forwards to getOrderDetail with the same
     * orderId.
     */
    fun orderInfo(orderId: String) = getOrderDetail(orderId)

    /**
     * Expression-body aliases take their return type from their target, so orderTakerList yields
     * Observable<OrderTakerListBean> and changes whenever getMyOrderList does.
     */
    fun orderTakerList(page: Int, status: String, type: String) = getMyOrderList(page, status, type)

    /**
     * setOrderStatus and cancelOrder send the same request, so any change in behaviour belongs in
     * cancelOrder.
     */
    fun setOrderStatus(req: CancelOrderReq) = cancelOrder(req)

    /**
     * courierVisit forwards to submitCourier, so both names send the same CourierReq to
     * saveCourierCall.
     */
    fun courierVisit(courierReq: CourierReq) = submitCourier(courierReq)
}
