/*
 * Loads a MyInfo from MyService through ApiClient and relays the data and the completion to the
 * view, optionally also pushing a default value.
 */
package com.rendator.social.modules.my.fragment

import com.rendator.common.base.mvp.BasePresenter
import com.rendator.common.base.mvp.scope.FragmentScope
import com.rendator.common.network.api.ApiClient
import com.rendator.common.network.api.internal.ApiCallback
import com.rendator.common.network.api.internal.ApiResponse
import com.rendator.common.network.api.internal.ApiSubscriber
import com.rendator.social.modules.my.fragment.model.MyInfoUtils
import com.rendator.social.modules.my.fragment.model.MyService
import com.rendator.social.modules.my.fragment.model.info.MyInfo

import javax.inject.Inject

@FragmentScope
class MyPresenter(rootView: MyContract.View) : BasePresenter<MyContract.View>(rootView),
  MyContract.Presenter {

    @Inject
    lateinit var mService: MyService

    override fun onDestroy() {
      super.onDestroy()
    }

    override fun getMyInfo(showDefault: Boolean) {
      ApiClient.call(
          mService.getMyInfo(),
          ApiSubscriber(object : ApiCallback<ApiResponse<MyInfo>> {
            override fun onSuccess(response: ApiResponse<MyInfo>?) {
              // The response data goes straight to the view, the same path the default takes.
              mRootView.onMyInfoSuccess(response!!.data)
            }

            override fun onCompleted() {
              mRootView.onMyInfoCompleted()
            }

          }, mRootView)
      )

      if (showDefault) {
        // Sent right after the call is started, not from its callbacks, so it reaches the view
        // whatever the request's outcome.
        mRootView.onMyInfoSuccess(MyInfoUtils.getDefaultMyInfo())
      }

    }
  }
