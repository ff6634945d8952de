/*
 * Declares how the home screen's parts are built. The API service comes from ApiClient. The view's
 * user id goes into one Bundle, and that Bundle becomes the arguments of both tab fragments. The
 * two fragments are then wrapped, in a fixed order, into the holder list that the activity
 * receives.
 */
package com.rendator.android.modules.myhome.ui;

import android.os.Bundle;

import com.rendator.android.modules.myhome.model.MyHomeService;
import com.rendator.android.modules.myhome.ui.fragment.MyDynamicFragment;
import com.rendator.android.modules.myhome.ui.fragment.MyPublishedFragment;
import com.rendator.common.base.mvp.scope.ActivityScope;
import com.rendator.common.network.api.ApiClient;
import com.rendator.common.view.viewpager.indicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：我的首页
 */
public abstract class MyHomeModule {

    @ActivityScope
    static MyHomeService provideMyHomeService() {
        return ApiClient.getService(MyHomeService.class);
    }

    @ActivityScope
    static Bundle provideBundle(MyHomeContract.View view) {
        // Both fragment providers take this Bundle binding, so both tabs get the same
        // "key_user_id" value taken from the view when it is built.
        Bundle bundle = new Bundle();
        bundle.putString("key_user_id", view.getUserId_2());
        return bundle;
    }

    @ActivityScope
    static MyPublishedFragment provideMyPublishedFragment(Bundle bundle) {
        MyPublishedFragment fragment = new MyPublishedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @ActivityScope
    static MyDynamicFragment provideMyFeedFragment(Bundle bundle) {
        MyDynamicFragment fragment = new MyDynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @ActivityScope
    static List<TabPageIndicator.FragmentHolder> provideFragments(MyPublishedFragment publishedFragment, MyDynamicFragment myFeedFragment) {
        // The order fixes the tab order: the published fragment is at index 0 and the dynamic
        // fragment at index 1. Any code that picks a tab by position relies on this.
        List<TabPageIndicator.FragmentHolder> fragmentHolders = new ArrayList<>(2);
        // The count always starts as 0, so %d with 0 gives a label ending in " 0". Any later count
        // must be written over this label.
        fragmentHolders.add(new TabPageIndicator.FragmentHolder(String.format("\u5206\u4eab\u7684\u5b9d\u8d1d %d", 0), publishedFragment));
        fragmentHolders.add(new TabPageIndicator.FragmentHolder("\u52a8\u6001", myFeedFragment));
        return fragmentHolders;
    }
}
