/*
 * Fills a MyFragment's presenter, adapter and layout manager from three Dagger providers.
 * injectMembers takes one value from each provider in a fixed order (presenter, then adapter, then
 * layout manager) and writes them straight into the fragment's fields. The static inject methods
 * let a caller set one field directly, without a provider.
 */
package com.rendator.social.modules.my.fragment;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.rendator.common.base.mvp.MvpBaseFragment_MembersInjector;
import com.rendator.social.modules.my.fragment.adapter.MyAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyFragment_MembersInjector implements MembersInjector<MyFragment> {
  private final Provider<MyPresenter> mPresenterProvider;

  private final Provider<MyAdapter> mAdapterProvider;

  private final Provider<VirtualLayoutManager> layoutManagerProvider;

  public MyFragment_MembersInjector(
      Provider<MyPresenter> mPresenterProvider,
      Provider<MyAdapter> mAdapterProvider,
      Provider<VirtualLayoutManager> layoutManagerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
    this.layoutManagerProvider = layoutManagerProvider;
  }

  public static MembersInjector<MyFragment> create(
      Provider<MyPresenter> mPresenterProvider,
      Provider<MyAdapter> mAdapterProvider,
      Provider<VirtualLayoutManager> layoutManagerProvider) {
    return new MyFragment_MembersInjector(mPresenterProvider, mAdapterProvider, layoutManagerProvider);
  }

  /**
   * Each call runs get() on every provider again, so whether two fragments share an adapter or
   * layout manager depends on how those providers are scoped.
   */
  @Override
  public void injectMembers(MyFragment instance) {
    // The presenter is assigned through the base fragment's injector rather than a method in this
    // class.
    MvpBaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
    injectLayoutManager(instance, layoutManagerProvider.get());
  }

  /**
   * A plain field assignment with no null check; a null argument leaves the fragment with a null
   * adapter.
   */
  public static void injectMAdapter(MyFragment instance, MyAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }

  public static void injectLayoutManager(MyFragment instance, VirtualLayoutManager layoutManager) {
    instance.layoutManager = layoutManager;
  }
}
