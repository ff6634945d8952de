/*
 * Abstract base activity with two lazily created empty lists, one of views and one of
 * SimilarTopicInfoModel entries, for subclasses to fill.
 */
package com.rendator.android.modules.topic

import android.view.View
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.netdata.index.SimilarResp

abstract class BaseRecommendActivity : BaseActivity() {

    protected val mViews: MutableList<View> by lazy { ArrayList<View>() }
    protected val mTopics: MutableList<SimilarResp.SimilarTopicInfoModel> by lazy { ArrayList<SimilarResp.SimilarTopicInfoModel>() }

}
