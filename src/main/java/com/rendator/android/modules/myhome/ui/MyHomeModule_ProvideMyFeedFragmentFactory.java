/*
 * Supplies the MyDynamicFragment binding through the module method named provideMyFeedFragment. It
 * passes the shared Bundle in as the fragment's arguments.
 */
package com.rendator.android.modules.myhome.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.os.Bundle;

import com.rendator.android.modules.myhome.ui.fragment.MyDynamicFragment;

import javax.inject.Provider;

public final class MyHomeModule_ProvideMyFeedFragmentFactory implements Factory<MyDynamicFragment> {
    private final Provider<Bundle> bundleProvider;

    public MyHomeModule_ProvideMyFeedFragmentFactory(Provider<Bundle> bundleProvider) {
        this.bundleProvider = bundleProvider;
    }

    @Override
    public MyDynamicFragment get() {
        return provideInstance(bundleProvider);
    }

    public static MyDynamicFragment provideInstance(Provider<Bundle> bundleProvider) {
        // Asks the Bundle provider on every call. With the activity scope, that is the same Bundle
        // given to the published fragment.
        return proxyProvideMyFeedFragment(bundleProvider.get());
    }

    public static MyHomeModule_ProvideMyFeedFragmentFactory create(Provider<Bundle> bundleProvider) {
        return new MyHomeModule_ProvideMyFeedFragmentFactory(bundleProvider);
    }

    public static MyDynamicFragment proxyProvideMyFeedFragment(Bundle bundle) {
        // The null check fails only if the module returns null, which provideMyFeedFragment never
        // does, since it always builds a new fragment.
        return Preconditions.checkNotNull(MyHomeModule.provideMyFeedFragment(bundle), "Cannot return null from a non-@Nullable @Provides method");
    }
}
