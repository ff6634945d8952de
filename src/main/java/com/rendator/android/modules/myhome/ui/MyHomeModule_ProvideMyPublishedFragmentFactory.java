/*
 * Supplies the MyPublishedFragment binding. It builds a new fragment and sets the Bundle from the
 * Bundle provider as its arguments, then passes the result through a null check.
 */
package com.rendator.android.modules.myhome.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.os.Bundle;

import com.rendator.android.modules.myhome.ui.fragment.MyPublishedFragment;

import javax.inject.Provider;

public final class MyHomeModule_ProvideMyPublishedFragmentFactory implements Factory<MyPublishedFragment> {
    private final Provider<Bundle> bundleProvider;

    public MyHomeModule_ProvideMyPublishedFragmentFactory(Provider<Bundle> bundleProvider) {
        this.bundleProvider = bundleProvider;
    }

    @Override
    public MyPublishedFragment get() {
        return provideInstance(bundleProvider);
    }

    public static MyPublishedFragment provideInstance(Provider<Bundle> bundleProvider) {
        // Asks the Bundle provider on every call. The same Bundle binding also feeds the dynamic
        // fragment, so both tabs read the same user id.
        return proxyProvideMyPublishedFragment(bundleProvider.get());
    }

    public static MyHomeModule_ProvideMyPublishedFragmentFactory create(Provider<Bundle> bundleProvider) {
        return new MyHomeModule_ProvideMyPublishedFragmentFactory(bundleProvider);
    }

    public static MyPublishedFragment proxyProvideMyPublishedFragment(Bundle bundle) {
        // Throws a NullPointerException with the given message on a null result.
        // provideMyPublishedFragment never returns null.
        return Preconditions.checkNotNull(MyHomeModule.provideMyPublishedFragment(bundle), "Cannot return null from a non-@Nullable @Provides method");
    }
}
