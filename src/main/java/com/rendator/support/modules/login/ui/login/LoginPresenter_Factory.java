/*
 * Creates LoginPresenter instances for injection. get and provideInstance pull the view from the
 * stored provider and build a new presenter on every call. Any sharing therefore comes from a
 * wrapper such as the DoubleCheck in the component. newLoginPresenter skips the provider when the
 * view is already in hand.
 */
package com.rendator.support.modules.login.ui.login;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
    private final Provider<LoginContract.View> rootViewProvider;

    public LoginPresenter_Factory(Provider<LoginContract.View> rootViewProvider) {
        this.rootViewProvider = rootViewProvider;
    }

    @Override
    public LoginPresenter get() {
        return provideInstance(rootViewProvider);
    }

    public static LoginPresenter provideInstance(Provider<LoginContract.View> rootViewProvider) {
        return new LoginPresenter(rootViewProvider.get());
    }

    public static LoginPresenter_Factory create(Provider<LoginContract.View> rootViewProvider) {
        return new LoginPresenter_Factory(rootViewProvider);
    }

    public static LoginPresenter newLoginPresenter(LoginContract.View rootView) {
        return new LoginPresenter(rootView);
    }
}
