/*
 * Turns plain arguments from group-buy screens into request objects and sends each through the
 * groupBuyService of the NetWorkManager instance fetched on that call. The reply is handed to
 * ResponseTransformers, so callers get an Observable of the typed result. The object keeps no
 * state, so its calls may be made in any order. The three short functions at the end only forward
 * to the longer-named methods, so both names reach the same request.
 */
package com.rendator.android.network.api2

import com.rendator.android.netdata.groupbuy.CommentList
import com.rendator.android.netdata.groupbuy.CommentListReq
import com.rendator.android.netdata.groupbuy.FollowBean
import com.rendator.android.netdata.groupbuy.FollowReq
import com.rendator.android.netdata.groupbuy.GroupBuyOrderInfo
import com.rendator.android.netdata.groupbuy.GroupBuyOrderResult
import com.rendator.android.netdata.groupbuy.GroupBuyPage
import com.rendator.android.netdata.groupbuy.GroupPayCallbackResp
import com.rendator.android.netdata.groupbuy.GroupPayResp
import com.rendator.android.netdata.groupbuy.GroupTopicDetail
import com.rendator.android.netdata.groupbuy.ListReq
import com.rendator.android.netdata.groupbuy.MakeOrderReq
import com.rendator.android.netdata.groupbuy.MemberList
import com.rendator.android.netdata.groupbuy.NoticeCateReq
import com.rendator.android.netdata.groupbuy.NoticeStatus
import com.rendator.android.netdata.groupbuy.PinOrderReq
import com.rendator.android.netdata.groupbuy.TakerList
import com.rendator.android.netdata.groupbuy.TopicIdReq
import com.rendator.android.network.ApiClient2 as NetWorkManager
import com.rendator.android.network.ResponseTransformers
import com.rendator.android.network.req.GroupPayCallbackReq
import com.rendator.android.network.req.GroupPayReq

import io.reactivex.Observable

/**
 * 拼团相关 Service
 */
object GroupBuyService {

    /** 获取拼团话题列表 */
    fun getGroupBuyPage(page: Int): Observable<GroupBuyPage> {
        // The page number goes into ListReq unchanged, so getGroupBuyPage(2) sends ListReq(2).
        // Nothing here checks the range, so page 0 or a negative page is sent as given.
        val apiClient = NetWorkManager.getInstance()
        return ResponseTransformers.applyBaseResponse(
            apiClient.groupBuyService.getGroupBuyList(ListReq(page))
        )
    }

    /** 获取拼团话题下的参与者列表 */
    fun getTakerList(topicId: String): Observable<TakerList> {
        // topicId is wrapped in TopicIdReq without any check, so an empty id is sent as is.
        // getGroupTopicDetail builds the same TopicIdReq and differs only in the groupBuyService
        // method it calls.
        val apiClient = NetWorkManager.getInstance()
        return ResponseTransformers.applyBaseResponse(
            apiClient.groupBuyService.getTakerList(TopicIdReq(topicId))
        )
    }

    /** 获取拼团话题详情 */
    fun getGroupTopicDetail(topicId: String): Observable<GroupTopicDetail> {
        val apiClient = NetWorkManager.getInstance()
        return ResponseTransformers.applyBaseResponse(
            apiClient.groupBuyService.getGroupTopicDetail(TopicIdReq(topicId))
        )
    }

    /** 获取通知状态 */
    fun getNoticeStatus(cate: Int): Observable<NoticeStatus> {
        // cate is placed in NoticeCateReq exactly as passed, and no check on its value happens
        // here.
        val apiClient = NetWorkManager.getInstance()
        return ResponseTransformers.applyBaseResponse(
            apiClient.groupBuyService.getNoticeStatus(NoticeCateReq(cate))
        )
    }

    /** 获取评论列表 */
    fun getCommentList(commentList: CommentListReq): Observable<CommentList> {
        // Unlike the id-based calls, this one takes a CommentListReq the caller has already built
        // and forwards it untouched.
        val apiClient = NetWorkManager.getInstance()
        return ResponseTransformers.applyBaseResponse(
            apiClient.groupBuyService.getCommentList(commentList)
        )
    }

    /** 关注用户 */
    fun followUser(foll_followed: String): Observable<FollowBean> {
        // The single String argument is the only field this code passes into FollowReq.
        val apiClient = NetWorkManager.getInstance()
        return ResponseTransformers.applyBaseResponse(
            apiClient.groupBuyService.followUser(FollowReq(foll_followed))
        )
    }

    /** 拼团下单 */
    fun makeOrder(
        address: String,
        cell: String,
        realName: String,
        topicId: String
    ): Observable<GroupBuyOrderResult> {
        // All four arguments are Strings passed positionally into MakeOrderReq in the order
        // address, cell, realName, topicId. Swapped arguments at a call site therefore compile
        // without error and land in the wrong fields of the request.
        val apiClient = NetWorkManager.getInstance()
        return ResponseTransformers.applyBaseResponse(
            apiClient.groupBuyService.makeOrder(MakeOrderReq(address, cell, realName, topicId))
        )
    }

    /** 获取拼团订单信息 */
    fun getGroupBuyOrderInfo(orderId: String): Observable<GroupBuyOrderInfo> {
        // Order info, member list and joining the group all key off the same PinOrderReq(orderId)
        // and differ only in the groupBuyService method called.
        val apiClient = NetWorkManager.getInstance()
        return ResponseTransformers.applyBaseResponse(
            apiClient.groupBuyService.getPinOrderInfo(PinOrderReq(orderId))
        )
    }

    /** 获取拼团成员列表 */
    fun getMemberList(orderId: String): Observable<MemberList> {
        val apiClient = NetWorkManager.getInstance()
        return ResponseTransformers.applyBaseResponse(
            apiClient.groupBuyService.getMemberList(PinOrderReq(orderId))
        )
    }

    /** 参与拼团（助力），返回原始响应文本 */
    fun joinGroupOrder(orderId: String): Observable<String> {
        val apiClient = NetWorkManager.getInstance()
        // This is the only call in this object that goes through applyStringResponse instead of
        // applyBaseResponse, matching its Observable<String> result.
        return ResponseTransformers.applyStringResponse(
            apiClient.groupBuyService.joinGroup(PinOrderReq(orderId))
        )
    }

    /** 发起拼团支付 */
    fun payGroup(mReq: GroupPayReq): Observable<GroupPayResp> {
        // The caller's GroupPayReq is forwarded unchanged to payGroupOrder, and the reply is typed
        // as GroupPayResp by this function's declared return type.
        val apiClient = NetWorkManager.getInstance()
        return ResponseTransformers.applyBaseResponse(
            apiClient.groupBuyService.payGroupOrder(mReq)
        )
    }

    /** 拼团支付回调处理 */
    fun handlePayCallback(mReq: GroupPayCallbackReq): Observable<GroupPayCallbackResp> {
        // The caller's GroupPayCallbackReq goes through createGroupPay, whose name differs from
        // this function's, so search for that name when tracing the call.
        val apiClient = NetWorkManager.getInstance()
        return ResponseTransformers.applyBaseResponse(
            apiClient.groupBuyService.createGroupPay(mReq)
        )
    }

    // ==================== Names used by GroupBuyModel ====================

    fun orderInfo(orderId: String) = getGroupBuyOrderInfo(orderId)

    /**
     * These aliases use expression bodies, so each return type is inferred from the method it
     * calls. Changing a target's return type changes the alias's type too.
     */
    fun memberList(orderId: String) = getMemberList(orderId)

    /**
     * Because it only forwards, joinGroup keeps the Observable<String> of joinGroupOrder rather
     * than a typed body.
     */
    fun joinGroup(orderId: String) = joinGroupOrder(orderId)
}
