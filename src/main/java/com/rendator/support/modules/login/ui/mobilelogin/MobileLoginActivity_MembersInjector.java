/*
 * Puts the presenter into a MobileLoginActivity. It holds a presenter Provider, and each
 * injectMembers call fetches a presenter from it and passes it to the base activity's injector.
 */
package com.rendator.support.modules.login.ui.mobilelogin;

import dagger.MembersInjector;

import com.rendator.common.base.mvp.MvpBaseActivity_MembersInjector;

import javax.inject.Provider;

public final class MobileLoginActivity_MembersInjector implements MembersInjector<MobileLoginActivity> {
  private final Provider<MobileLoginPresenter> mPresenterProvider;

  public MobileLoginActivity_MembersInjector(Provider<MobileLoginPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MobileLoginActivity> create(
      Provider<MobileLoginPresenter> mPresenterProvider) {
    return new MobileLoginActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MobileLoginActivity instance) {
    // mPresenter is declared in MvpBaseActivity, so the base class's injector sets it.
    MvpBaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
