/*
 * Wires the login screen's dependencies. The builder takes the screen's view, build rejects a
 * missing one, and initialize wraps the view in a provider that feeds a LoginPresenter factory.
 * Because the presenter provider is double-checked, every inject call on one component hands the
 * same LoginPresenter to the activity's mPresenter field.
 */
package com.rendator.support.modules.login.di;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import com.rendator.common.base.mvp.MvpBaseActivity_MembersInjector;
import com.rendator.support.modules.login.ui.login.LoginActivity;
import com.rendator.support.modules.login.ui.login.LoginContract;
import com.rendator.support.modules.login.ui.login.LoginPresenter;
import com.rendator.support.modules.login.ui.login.LoginPresenter_Factory;

import javax.inject.Provider;

public final class DaggerLoginComponent implements LoginComponent {
    private Provider<LoginContract.View> viewProvider;

    private Provider<LoginPresenter> loginPresenterProvider;

    private DaggerLoginComponent(Builder builder) {
        initialize(builder);
    }

    public static LoginComponent.Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // The view is known to be non-null here, because build checks it before the constructor
        // runs.
        this.viewProvider = InstanceFactory.create(builder.view);

        // DoubleCheck keeps the first presenter it creates, which gives one presenter per
        // component instance.
        this.loginPresenterProvider =
                DoubleCheck.provider(
                        LoginPresenter_Factory.create(viewProvider));
    }

    @Override
    public void inject(LoginActivity activity) {
        injectLoginActivity(activity);
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
        MvpBaseActivity_MembersInjector.injectMPresenter(instance, loginPresenterProvider.get());
        return instance;
    }

    private static final class Builder implements LoginComponent.Builder {
        private LoginContract.View view;

        @Override
        public LoginComponent build() {
            // The view is the only required input, so calling build before view(...) fails here
            // rather than during injection.
            if (view == null) {
                throw new IllegalStateException(
                        LoginContract.View.class.getCanonicalName() + " must be set");
            }
            return new DaggerLoginComponent(this);
        }

        @Override
        public Builder view(LoginContract.View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }
    }
}
