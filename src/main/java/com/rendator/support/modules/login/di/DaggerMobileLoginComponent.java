/*
 * Wires the mobile login screen's dependencies. The builder takes the screen's view, build rejects
 * a missing one, and initialize feeds that view together with a service provider from
 * MobileLoginModule_ProviceServiceFactory into a MobileLoginPresenter factory. The presenter
 * provider is double-checked, so each inject call on one component passes the same presenter to
 * the activity's mPresenter field.
 */
package com.rendator.support.modules.login.di;

import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;

import com.rendator.common.base.mvp.MvpBaseActivity_MembersInjector;
import com.rendator.support.modules.login.ui.mobilelogin.MobileLoginActivity;
import com.rendator.support.modules.login.ui.mobilelogin.MobileLoginContract;
import com.rendator.support.modules.login.ui.mobilelogin.MobileLoginModule_ProviceServiceFactory;
import com.rendator.support.modules.login.ui.mobilelogin.MobileLoginPresenter;
import com.rendator.support.modules.login.ui.mobilelogin.MobileLoginPresenter_Factory;

import javax.inject.Provider;

public final class DaggerMobileLoginComponent implements MobileLoginComponent {
    private Provider<MobileLoginContract.View> viewProvider;

    private Provider<MobileLoginPresenter> mobileLoginPresenterProvider;

    private DaggerMobileLoginComponent(Builder builder) {
        initialize(builder);
    }

    public static MobileLoginComponent.Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        this.viewProvider = InstanceFactory.create(builder.view);

        // The presenter takes two inputs: the view provider and a service provider created by the
        // module factory. DoubleCheck keeps the first presenter built from them, so repeated
        // injections share it.
        this.mobileLoginPresenterProvider =
                DoubleCheck.provider(
                        MobileLoginPresenter_Factory.create(viewProvider,
                                MobileLoginModule_ProviceServiceFactory.create()));
    }

    @Override
    public void inject(MobileLoginActivity mobileLoginActivity) {
        injectMobileLoginActivity(mobileLoginActivity);
    }

    private MobileLoginActivity injectMobileLoginActivity(MobileLoginActivity instance) {
        // Sets only the base activity's mPresenter field; nothing else on the activity is
        // injected.
        MvpBaseActivity_MembersInjector.injectMPresenter(instance, mobileLoginPresenterProvider.get());
        return instance;
    }

    private static final class Builder implements MobileLoginComponent.Builder {
        private MobileLoginContract.View view;

        @Override
        public MobileLoginComponent build() {
            // Without a view, build fails here instead of producing a component whose presenter
            // would lack its view.
            if (view == null) {
                throw new IllegalStateException(
                        MobileLoginContract.View.class.getCanonicalName() + " must be set");
            }
            return new DaggerMobileLoginComponent(this);
        }

        @Override
        public Builder view(MobileLoginContract.View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }
    }
}
