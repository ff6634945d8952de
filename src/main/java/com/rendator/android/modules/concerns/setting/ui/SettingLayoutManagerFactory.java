/*
 * Supplies the settings list's layout manager. get() resolves the view, lets SettingModule build a
 * vertical LinearLayoutManager on the view's attached activity, and rejects a null result.
 */
package com.rendator.android.modules.concerns.setting.ui;

import android.support.v7.widget.RecyclerView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingLayoutManagerFactory implements Factory<RecyclerView.LayoutManager> {
    private final Provider<SettingContract.View> viewProvider;

    public SettingLayoutManagerFactory(Provider<SettingContract.View> viewProvider) {
        this.viewProvider = viewProvider;
    }

    @Override
    public RecyclerView.LayoutManager get() {
        return provideLayoutManager(viewProvider);
    }

    public static SettingLayoutManagerFactory create(Provider<SettingContract.View> viewProvider) {

        return new SettingLayoutManagerFactory(viewProvider);
    }

    /**
     * The view provider is read on every call, so each get() returns a new manager bound to
     * whatever activity the view reports at that moment.
     */
    public static RecyclerView.LayoutManager provideLayoutManager(Provider<SettingContract.View> viewProvider) {
        return proxyProvideLayoutManager(viewProvider.get());
    }

    public static RecyclerView.LayoutManager proxyProvideLayoutManager(SettingContract.View view) {
        RecyclerView.LayoutManager manager = SettingModule.provideLayoutManager(view);
        // A null result from the module becomes a NullPointerException here.
        return Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");
    }
}
