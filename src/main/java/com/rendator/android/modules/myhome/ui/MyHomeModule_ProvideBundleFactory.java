/*
 * Supplies the Bundle binding. It takes the view from its provider and passes it to
 * MyHomeModule.provideBundle.
 */
package com.rendator.android.modules.myhome.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.os.Bundle;

import javax.inject.Provider;

public final class MyHomeModule_ProvideBundleFactory implements Factory<Bundle> {
    private final Provider<MyHomeContract.View> viewProvider;

    public MyHomeModule_ProvideBundleFactory(Provider<MyHomeContract.View> viewProvider) {
        this.viewProvider = viewProvider;
    }

    @Override
    public Bundle get() {
        return provideInstance(viewProvider);
    }

    public static Bundle provideInstance(Provider<MyHomeContract.View> viewProvider) {
        // Calls the view provider on every get(); this factory keeps no instance of its own.
        return proxyProvideBundle(viewProvider.get());
    }

    public static MyHomeModule_ProvideBundleFactory create(Provider<MyHomeContract.View> viewProvider) {
        return new MyHomeModule_ProvideBundleFactory(viewProvider);
    }

    public static Bundle proxyProvideBundle(MyHomeContract.View view) {
        // checkNotNull throws a NullPointerException with the given message if the module returns
        // null. provideBundle always returns a new Bundle, so the check passes.
        return Preconditions.checkNotNull(MyHomeModule.provideBundle(view), "Cannot return null from a non-@Nullable @Provides method");
    }
}
