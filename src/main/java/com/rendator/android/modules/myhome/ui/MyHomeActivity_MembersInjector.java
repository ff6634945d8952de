/*
 * Fills a MyHomeActivity with its presenter and its list of tab fragment holders, each taken from
 * a provider when injectMembers runs. The presenter goes into a field set by the base activity's
 * injector. The fragment list is written straight into the activity's mFragmentHolders field.
 */
package com.rendator.android.modules.myhome.ui;

import dagger.MembersInjector;

import com.rendator.common.base.mvp.MvpBaseActivity_MembersInjector;
import com.rendator.common.view.viewpager.indicator.TabPageIndicator;

import java.util.List;

public final class MyHomeActivity_MembersInjector implements MembersInjector<MyHomeActivity> {
    private final javax.inject.Provider<MyHomePresenter> mPresenterProvider;

    private final javax.inject.Provider<List<TabPageIndicator.FragmentHolder>> mFragmentHoldersProvider;

    public MyHomeActivity_MembersInjector(javax.inject.Provider<MyHomePresenter> mPresenterProvider, javax.inject.Provider<List<TabPageIndicator.FragmentHolder>> mFragmentHoldersProvider) {
        this.mPresenterProvider = mPresenterProvider;
        this.mFragmentHoldersProvider = mFragmentHoldersProvider;
    }

    public static MembersInjector<MyHomeActivity> create(javax.inject.Provider<MyHomePresenter> mPresenterProvider, javax.inject.Provider<List<TabPageIndicator.FragmentHolder>> mFragmentHoldersProvider) {
        return new MyHomeActivity_MembersInjector(mPresenterProvider, mFragmentHoldersProvider);
    }

    /**
     * Calls get() on both providers on every injection, with the presenter set first. Whether a
     * repeat injection gets the same objects depends on the providers passed to create.
     */
    public void injectMembers(MyHomeActivity instance) {
        MvpBaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
        injectMFragmentHolders(instance, mFragmentHoldersProvider.get());
    }

    /**
     * Writes the field directly, so mFragmentHolders must be visible from this package. A null
     * list is stored without a check.
     */
    public static void injectMFragmentHolders(MyHomeActivity instance, List<TabPageIndicator.FragmentHolder> mFragmentHolders) {
        instance.mFragmentHolders = mFragmentHolders;
    }
}
