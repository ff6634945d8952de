/*
 * Pairs the compose screen's view and presenter. The presenter publishes a post and loads
 * recommended cards, and the view receives a video result, a publish failure or a card list.
 */
package com.rendator.android.modules.compose.contract

import com.rendator.android.modules.base.mvp.presenter.BasePresenter2
import com.rendator.android.modules.base.mvp.presenter.MvpView
import com.rendator.android.netdata.thank.GetTksCardListResp
import com.rendator.android.netdata.thank.ThxVideoResp
import com.rendator.android.network.req.PublishTksReq

interface ComposeContract {
  interface ComposeView : MvpView {
    fun showVideo(resp: ThxVideoResp)
    fun onPublishFailed()
    fun showCardList(resp: GetTksCardListResp)
  }

  interface ComposePresenter : BasePresenter2<ComposeView> {
    fun publishTks(publishReq: PublishTksReq)
    fun loadRecommendCards()
  }
}
