/*
 * Supplies the my-page fragment's dependencies from the view passed in. It returns the view
 * itself, the MyService API from ApiClient, a VirtualLayoutManager bound to the view's host
 * activity, and a MyAdapter built on that manager. The view must therefore already be attached to
 * an activity when the layout manager is provided.
 */
package com.rendator.social.modules.my.fragment.di

import com.alibaba.android.vlayout.VirtualLayoutManager
import com.rendator.common.base.mvp.scope.FragmentScope
import com.rendator.common.network.api.ApiClient
import com.rendator.social.modules.my.fragment.MyContract
import com.rendator.social.modules.my.fragment.adapter.MyAdapter
import com.rendator.social.modules.my.fragment.model.MyService

class MyModule(private val view: MyContract.View) {

    @FragmentScope
    fun provideMyView(): MyContract.View {
        return view
    }

    @FragmentScope
    fun provideMyService(): MyService {
        return ApiClient.getService(MyService::class.java)
    }

    @FragmentScope
    fun provideVirtualLayoutManager(view: MyContract.View): VirtualLayoutManager {
        return VirtualLayoutManager(view.getAttachActivity())
    }

    @FragmentScope
    fun provideMyAdapter(manager: VirtualLayoutManager): MyAdapter {
        return MyAdapter(manager)
    }
}
