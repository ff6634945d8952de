package com.rendator.android.modules.garden.contract

import com.rendator.android.modules.base.mvp.presenter.BasePresenter2
import com.rendator.android.modules.base.mvp.presenter.MvpView
import com.rendator.android.netdata.hashtag.HashTagsResp

/**
 * Presenter and view pair for loading hashtag lists page by page.
 */
interface HashTagContract {

    interface HashTagPresenter:BasePresenter2<HashTagView3>{
        fun loadHashTags(needHeader: Int, id: Int, pageNum: Int)
    }

    interface HashTagView3:MvpView{
        /**
         * The response may be null; the request's needHeader flag is passed back with it.
         */
        fun showHashTags(hashTagsResp: HashTagsResp?, needHeader: Int)
    }

}
