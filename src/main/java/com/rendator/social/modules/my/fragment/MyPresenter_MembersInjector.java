/*
 * Sets MyPresenter's mService field from a Dagger provider, either on an existing presenter
 * through injectMembers or through the static injectMService call that MyPresenter_Factory uses.
 */
package com.rendator.social.modules.my.fragment;

import com.rendator.social.modules.my.fragment.model.MyService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyPresenter_MembersInjector implements MembersInjector<MyPresenter> {
  private final Provider<MyService> mServiceProvider;

  public MyPresenter_MembersInjector(Provider<MyService> mServiceProvider) {
    this.mServiceProvider = mServiceProvider;
  }

  public static MembersInjector<MyPresenter> create(Provider<MyService> mServiceProvider) {
    return new MyPresenter_MembersInjector(mServiceProvider);
  }

  @Override
  public void injectMembers(MyPresenter instance) {
    // Each call takes a value from the provider and overwrites any service the presenter already
    // held.
    injectMService(instance, mServiceProvider.get());
  }

  public static void injectMService(MyPresenter instance, MyService mService) {
    instance.mService = mService;
  }
}
