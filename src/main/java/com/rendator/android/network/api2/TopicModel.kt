/*
 * Each function wraps its arguments in a request object, calls one topicService method and returns
 * the Observable that applyBaseResponse makes of that call. Many functions pass an ApiEndpoints
 * URL to the service, so one service method can serve several endpoints: cancelRelease and
 * deleteBidRecord send the same CancelTopicReq through cancelTopic and differ only in that URL.
 * newTopicDetail, getBidsList, getReduceFlow, getTaker and availableTopics pass no URL. A few
 * functions have second names that forward to them unchanged.
 */
package com.rendator.android.network.api2

import com.rendator.android.netdata.MainWaterFallResp
import com.rendator.android.netdata.available.AvailableIndexBean
import com.rendator.android.netdata.collect.CollectTopicListBean
import com.rendator.android.netdata.comment.CommentChildListBean
import com.rendator.android.netdata.detail.BidsResp
import com.rendator.android.netdata.detail.CommentsBean
import com.rendator.android.netdata.detail.HashtagResp
import com.rendator.android.netdata.detail.NewTopicDetailResp
import com.rendator.android.netdata.detail.ReduceResp
import com.rendator.android.netdata.detail.TakerResp
import com.rendator.android.netdata.order.bid.BidListBean
import com.rendator.android.network.ApiClient2
import com.rendator.android.network.ResponseTransformers.applyBaseResponse
import com.rendator.android.network.api.ApiEndpoints
import com.rendator.android.network.req.AvailableTopicReq
import com.rendator.android.network.req.BidListReq
import com.rendator.android.network.req.BidsReq
import com.rendator.android.network.req.CancelTopicReq
import com.rendator.android.network.req.CommentListReq
import com.rendator.android.network.req.ListReq
import com.rendator.android.network.req.MainPageFilterReq
import com.rendator.android.network.req.RePostDelReq
import com.rendator.android.network.req.ReduceReq
import com.rendator.android.network.req.TakerReq
import com.rendator.android.network.req.TopicDetailReq
import com.rendator.android.network.req.WaterFallReq

import io.reactivex.Observable

/**
 * Topic calls: detail, bids, cut-flower records, takers, comments and topic lists, through
 * ApiClient2's topicService.
 */
object TopicModel {

  /**
   * This is a getter, so whatever ApiClient2.getInstance() returns is asked for the service on
   * every call, and this object holds no service of its own.
   */
  private val topicService get() = ApiClient2.getInstance().topicService

  /** 话题详情 */
  fun newTopicDetail(topicId: String): Observable<NewTopicDetailResp> =
    topicService.getTopicDetail(TopicDetailReq(topicId)).applyBaseResponse()

  /**
   * This is a second spelling of newTopicDetail and adds nothing to it.
   */
  fun newtTopicDetail(topicId: String) = newTopicDetail(topicId)

  /** 取消发布 */
  fun cancelRelease(topicId: String): Observable<Any> =
    topicService.cancelTopic(ApiEndpoints.deleteTopic, CancelTopicReq(topicId)).applyBaseResponse()

  /** 删除出价记录 */
  fun deleteBidRecord(topicId: String): Observable<Any> =
    topicService.cancelTopic(ApiEndpoints.deleteBidLog, CancelTopicReq(topicId)).applyBaseResponse()

  /** 删除转发 */
  fun rePostDel(feedId: Int): Observable<Any> =
    topicService.deleteRePost(ApiEndpoints.deleteRePost, RePostDelReq(feedId)).applyBaseResponse()

  /** 我的出价列表 */
  fun bidTopicList(status: Int, page: Int): Observable<BidListBean> =
    topicService.getBidList(ApiEndpoints.bidList, BidListReq(status, page)).applyBaseResponse()

  /** 话题出价记录 */
  fun getBidsList(req: BidsReq): Observable<BidsResp> = topicService.getBids(req).applyBaseResponse()

  /** 砍花记录 */
  fun getReduceFlow(req: ReduceReq): Observable<ReduceResp> = topicService.getReduces(req).applyBaseResponse()

  /**
   * loadReduce and getReduceFlow make the same call, so either name can be used.
   */
  fun loadReduce(req: ReduceReq) = getReduceFlow(req)

  /** 领取人 */
  fun getTaker(req: TakerReq): Observable<TakerResp> = topicService.getTaker(req).applyBaseResponse()

  /**
   * taker is getTaker under a shorter name.
   */
  fun taker(req: TakerReq) = getTaker(req)

  /** 评论列表；带 commId 时为该评论的回复 */
  fun commentList(req: CommentListReq): Observable<CommentsBean> =
    topicService.getComments(ApiEndpoints.topicComments, req).applyBaseResponse()

  /**
   * Takes the same CommentListReq as commentList, but posts it to the child-comments URL and
   * yields a CommentChildListBean.
   */
  fun getCommentChildList(req: CommentListReq): Observable<CommentChildListBean> =
    topicService.getChildComments(ApiEndpoints.childComments, req).applyBaseResponse()

  /** 话题的标签 */
  fun topicHashtag(topicId: String): Observable<HashtagResp> =
    topicService.getHashtags(ApiEndpoints.topicHashtags, topicId).applyBaseResponse()

  /** 收藏的话题 */
  fun favTopicList(page: Int): Observable<CollectTopicListBean> =
    topicService.getCollectTopicList(ApiEndpoints.myFavShareList, ListReq(page)).applyBaseResponse()

  /** 可领取的话题 */
  fun availableTopics(page: Int): Observable<AvailableIndexBean> =
    topicService.getAvailableIndex(AvailableTopicReq(page)).applyBaseResponse()

  /** 瀑布流 */
  fun getWaterFall(page: Int, source: String): Observable<MainWaterFallResp> =
    topicService.getWaterFall(ApiEndpoints.waterFall, WaterFallReq(page, source)).applyBaseResponse()

  /** 筛选后的瀑布流 */
  fun filterWaterFall(filter: MainPageFilterReq): Observable<MainWaterFallResp> =
    topicService.getMainPageFilter(ApiEndpoints.indexCategoriesV2, filter).applyBaseResponse()
}
