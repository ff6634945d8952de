/*
 * Builds MobileLoginPresenter instances. get constructs a new presenter with the view from
 * rootViewProvider and then sets mService from mServiceProvider. newMobileLoginPresenter only
 * constructs one and does not set mService.
 */
package com.rendator.support.modules.login.ui.mobilelogin;

import dagger.internal.Factory;

import com.rendator.support.data.model.api.UserApi;

import javax.inject.Provider;

public final class MobileLoginPresenter_Factory implements Factory<MobileLoginPresenter> {
  private final Provider<MobileLoginContract.View> rootViewProvider;

  private final Provider<UserApi> mServiceProvider;

  public MobileLoginPresenter_Factory(
      Provider<MobileLoginContract.View> rootViewProvider, Provider<UserApi> mServiceProvider) {
    this.rootViewProvider = rootViewProvider;
    this.mServiceProvider = mServiceProvider;
  }

  @Override
  public MobileLoginPresenter get() {
    return provideInstance(rootViewProvider, mServiceProvider);
  }

  public static MobileLoginPresenter provideInstance(
      Provider<MobileLoginContract.View> rootViewProvider,
      Provider<UserApi> mServiceProvider) {
    // The constructor runs first and the field is injected afterwards, matching
    // MobileLoginPresenter_MembersInjector.
    MobileLoginPresenter instance = new MobileLoginPresenter(rootViewProvider.get());
    MobileLoginPresenter_MembersInjector.injectMService(instance, mServiceProvider.get());
    return instance;
  }

  public static MobileLoginPresenter_Factory create(
      Provider<MobileLoginContract.View> rootViewProvider,
      Provider<UserApi> mServiceProvider) {
    return new MobileLoginPresenter_Factory(rootViewProvider, mServiceProvider);
  }

  /**
   * The returned presenter keeps mService null until something injects it.
   */
  public static MobileLoginPresenter newMobileLoginPresenter(MobileLoginContract.View rootView) {
    return new MobileLoginPresenter(rootView);
  }
}
