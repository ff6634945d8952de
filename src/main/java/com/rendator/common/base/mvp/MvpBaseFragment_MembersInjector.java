/*
 * Dagger members injector that fills the mPresenter field of an MvpBaseFragment. injectMembers
 * asks the Provider for a presenter on each call and passes it to the static injectMPresenter,
 * which only assigns the field. create is a factory that wraps the given Provider.
 */
package com.rendator.common.base.mvp;

import dagger.MembersInjector;

@SuppressWarnings("ALL")
public final class MvpBaseFragment_MembersInjector<P extends IPresenter>
    implements MembersInjector<MvpBaseFragment<P>> {
  private final javax.inject.Provider<P> mPresenterProvider;

  public MvpBaseFragment_MembersInjector(javax.inject.Provider<P> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <P extends IPresenter> MembersInjector<MvpBaseFragment<P>> create(
      javax.inject.Provider<P> mPresenterProvider) {
    return new MvpBaseFragment_MembersInjector<P>(mPresenterProvider);
  }

  @Override
  public void injectMembers(MvpBaseFragment<P> instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static <P extends IPresenter> void injectMPresenter(
      MvpBaseFragment<P> instance, P mPresenter) {
    // The direct assignment relies on this class sharing the package of the fragment's mPresenter
    // field.
    instance.mPresenter = mPresenter;
  }
}
