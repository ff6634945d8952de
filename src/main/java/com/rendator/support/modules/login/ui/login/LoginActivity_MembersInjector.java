/*
 * Injects a LoginActivity's presenter from a provider. injectMembers fetches one LoginPresenter
 * per call and passes it to the base activity's mPresenter setter. Whether calls share an instance
 * depends on the provider given to create.
 */
package com.rendator.support.modules.login.ui.login;

import dagger.MembersInjector;

import com.rendator.common.base.mvp.MvpBaseActivity_MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
    private final Provider<LoginPresenter> mPresenterProvider;

    public LoginActivity_MembersInjector(Provider<LoginPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<LoginActivity> create(Provider<LoginPresenter> mPresenterProvider) {
        return new LoginActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        MvpBaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }
}
