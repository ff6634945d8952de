/*
 * Pairs a presenter whose getMyInfo requests a MyInfo with a view told of each result and of
 * completion.
 */
package com.rendator.social.modules.my.fragment

import com.rendator.common.base.mvp.IPresenter
import com.rendator.common.base.mvp.IView
import com.rendator.social.modules.my.fragment.model.info.MyInfo

interface MyContract {
  interface View : IView {
    fun onMyInfoSuccess(myInfo: MyInfo)
    fun onMyInfoCompleted()
  }

  interface Presenter : IPresenter {
    fun getMyInfo(showDefault: Boolean)
  }
}
