/*
 * Dagger members injector that fills the mPresenter field of an MvpBaseActivity. injectMembers
 * asks the Provider for a presenter on each call and passes it to the static injectMPresenter,
 * which only assigns the field. create is a factory that wraps the given Provider.
 */
package com.rendator.common.base.mvp;

import dagger.MembersInjector;

@SuppressWarnings("ALL")
public final class MvpBaseActivity_MembersInjector<P extends IPresenter> implements MembersInjector<MvpBaseActivity<P>> {
  private final javax.inject.Provider<P> mPresenterProvider;

  public MvpBaseActivity_MembersInjector(javax.inject.Provider<P> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <P extends IPresenter> MembersInjector<MvpBaseActivity<P>> create(
      javax.inject.Provider<P> mPresenterProvider) {
    return new MvpBaseActivity_MembersInjector<P>(mPresenterProvider);
  }

  @Override
  public void injectMembers(MvpBaseActivity<P> instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static <P extends IPresenter> void injectMPresenter(
      MvpBaseActivity<P> instance, P mPresenter) {
    // The direct assignment compiles because this class shares the package of the protected field.
    instance.mPresenter = mPresenter;
  }
}
