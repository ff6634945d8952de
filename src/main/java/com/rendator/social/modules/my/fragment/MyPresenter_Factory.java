/*
 * Builds a MyPresenter in two steps: it constructs the presenter with the view from
 * rootViewProvider, then sets its service field through MyPresenter_MembersInjector. get()
 * delegates to provideInstance, so each call asks both providers again.
 */
package com.rendator.social.modules.my.fragment;

import com.rendator.social.modules.my.fragment.model.MyService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyPresenter_Factory implements Factory<MyPresenter> {
  private final Provider<MyContract.View> rootViewProvider;

  private final Provider<MyService> mServiceProvider;

  public MyPresenter_Factory(
      Provider<MyContract.View> rootViewProvider, Provider<MyService> mServiceProvider) {
    this.rootViewProvider = rootViewProvider;
    this.mServiceProvider = mServiceProvider;
  }

  @Override
  public MyPresenter get() {
    return provideInstance(rootViewProvider, mServiceProvider);
  }

  public static MyPresenter provideInstance(
      Provider<MyContract.View> rootViewProvider, Provider<MyService> mServiceProvider) {
    MyPresenter instance = new MyPresenter(rootViewProvider.get());
    // The service is set only after the constructor returns, so code in MyPresenter's constructor
    // sees mService unset.
    MyPresenter_MembersInjector.injectMService(instance, mServiceProvider.get());
    return instance;
  }

  public static MyPresenter_Factory create(
      Provider<MyContract.View> rootViewProvider, Provider<MyService> mServiceProvider) {
    return new MyPresenter_Factory(rootViewProvider, mServiceProvider);
  }

  /**
   * Builds with the view only; mService stays unset until it is injected separately.
   */
  public static MyPresenter newMyPresenter(MyContract.View rootView) {
    return new MyPresenter(rootView);
  }
}
