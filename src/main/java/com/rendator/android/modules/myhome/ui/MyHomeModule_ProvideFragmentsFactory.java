/*
 * Supplies the list of tab fragment holders. It takes one published and one dynamic fragment from
 * their providers and passes them to MyHomeModule.provideFragments, which sets the order of the
 * list. The null check guards the returned list, not the fragments put into it. Each get() call
 * asks both providers again. Whether the same fragment objects come back depends on how those
 * providers are scoped.
 */
package com.rendator.android.modules.myhome.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.rendator.android.modules.myhome.ui.fragment.MyDynamicFragment;
import com.rendator.android.modules.myhome.ui.fragment.MyPublishedFragment;
import com.rendator.common.view.viewpager.indicator.TabPageIndicator;

import java.util.List;

import javax.inject.Provider;

public final class MyHomeModule_ProvideFragmentsFactory implements Factory<List<TabPageIndicator.FragmentHolder>> {
    private final Provider<MyPublishedFragment> publishedFragmentProvider;

    private final Provider<MyDynamicFragment> myFeedFragmentProvider;

    public MyHomeModule_ProvideFragmentsFactory(Provider<MyPublishedFragment> publishedFragmentProvider, Provider<MyDynamicFragment> myFeedFragmentProvider) {
        this.publishedFragmentProvider = publishedFragmentProvider;
        this.myFeedFragmentProvider = myFeedFragmentProvider;
    }

    @Override
    public List<TabPageIndicator.FragmentHolder> get() {
        return provideInstance(publishedFragmentProvider, myFeedFragmentProvider);
    }

    public static List<TabPageIndicator.FragmentHolder> provideInstance(Provider<MyPublishedFragment> publishedFragmentProvider, Provider<MyDynamicFragment> myFeedFragmentProvider) {
        // The published fragment is requested before the dynamic one. This matches the parameter
        // order, so swapping the arguments would swap the tabs.
        return proxyProvideFragments(publishedFragmentProvider.get(), myFeedFragmentProvider.get());
    }

    public static MyHomeModule_ProvideFragmentsFactory create(Provider<MyPublishedFragment> publishedFragmentProvider, Provider<MyDynamicFragment> myFeedFragmentProvider) {
        return new MyHomeModule_ProvideFragmentsFactory(publishedFragmentProvider, myFeedFragmentProvider);
    }

    public static List<TabPageIndicator.FragmentHolder> proxyProvideFragments(MyPublishedFragment publishedFragment, MyDynamicFragment myFeedFragment) {
        // Throws a NullPointerException with the given message only when the whole list is null.
        // provideFragments always returns a new two-item list.
        return Preconditions.checkNotNull(MyHomeModule.provideFragments(publishedFragment, myFeedFragment), "Cannot return null from a non-@Nullable @Provides method");
    }
}
