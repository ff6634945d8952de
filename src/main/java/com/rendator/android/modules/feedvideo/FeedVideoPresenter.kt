package com.rendator.android.modules.feedvideo

import com.rendator.common.base.mvp.BasePresenter
import com.rendator.common.base.mvp.IView
import com.rendator.common.base.mvp.scope.ActivityScope

/**
 * description: 视频播放业务处理类
 */
@ActivityScope
class FeedVideoPresenter : BasePresenter<IView>(), VideoPresenter
