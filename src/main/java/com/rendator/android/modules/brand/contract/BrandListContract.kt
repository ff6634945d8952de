/*
 * Pairs a brand-list view with its presenter: the presenter loads brands for a type, and the view
 * receives each batch with a more-pages flag.
 */
package com.rendator.android.modules.brand.contract

import com.rendator.android.modules.base.mvp.contract.BasePresenter2
import com.rendator.android.modules.base.mvp.contract.MvpView
import com.rendator.android.netdata.brand.BrandBean
import java.util.ArrayList

interface BrandListContract {
    interface  BrandListView : MvpView {
        fun showBrands(brands:ArrayList<BrandBean>,hasMore:Boolean)
    }

    interface  BrandListPresenter : BasePresenter2<BrandListView> {
        fun loadBrands(type : Int)
    }
}
