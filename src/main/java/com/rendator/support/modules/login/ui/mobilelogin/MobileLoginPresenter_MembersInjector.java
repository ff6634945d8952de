/*
 * Fills MobileLoginPresenter's mService from a UserApi Provider. injectMService is static, so
 * MobileLoginPresenter_Factory reuses it without creating an injector instance.
 */
package com.rendator.support.modules.login.ui.mobilelogin;

import dagger.MembersInjector;

import com.rendator.support.data.model.api.UserApi;

import javax.inject.Provider;

public final class MobileLoginPresenter_MembersInjector implements MembersInjector<MobileLoginPresenter> {
  private final Provider<UserApi> mServiceProvider;

  public MobileLoginPresenter_MembersInjector(Provider<UserApi> mServiceProvider) {
    this.mServiceProvider = mServiceProvider;
  }

  public static MembersInjector<MobileLoginPresenter> create(Provider<UserApi> mServiceProvider) {
    return new MobileLoginPresenter_MembersInjector(mServiceProvider);
  }

  @Override
  public void injectMembers(MobileLoginPresenter instance) {
    injectMService(instance, mServiceProvider.get());
  }

  public static void injectMService(MobileLoginPresenter instance, UserApi mService) {
    // A direct field write; it works because mService has package access and this class is in the
    // same package.
    instance.mService = mService;
  }
}
