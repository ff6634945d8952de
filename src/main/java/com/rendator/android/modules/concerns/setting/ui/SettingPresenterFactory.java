/*
 * Supplies SettingPresenter instances. get() first constructs the presenter from the model and
 * view providers, then injects an adapter from the adapter provider. The adapter is set on the
 * finished instance because the constructor takes no adapter.
 */
package com.rendator.android.modules.concerns.setting.ui;

import com.rendator.android.modules.concerns.setting.ui.adapter.SettingAdapter;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingPresenterFactory implements Factory<SettingPresenter> {
    private Provider<SettingContract.Model> modelProvider;
    private Provider<SettingContract.View> viewProvider;
    private Provider<SettingAdapter> adapterProvider;

    public SettingPresenterFactory(Provider<SettingContract.Model> modelProvider, Provider<SettingContract.View> viewProvider, Provider<SettingAdapter> adapterProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.adapterProvider = adapterProvider;
    }

    @Override
    public SettingPresenter get() {
        return providePresenter(modelProvider, viewProvider, adapterProvider);
    }

    public static SettingPresenter providePresenter(Provider<SettingContract.Model> modelProvider, Provider<SettingContract.View> viewProvider, Provider<SettingAdapter> adapterProvider) {
        SettingPresenter presenter = new SettingPresenter(modelProvider.get(), viewProvider.get());
        SettingPresenterInjector.injectAdapter(presenter, adapterProvider.get());
        return presenter;
    }

    /**
     * Unlike providePresenter, this skips adapter injection. The caller must set the adapter, for
     * example with SettingPresenterInjector.injectAdapter, before any event arrives.
     */
    public static SettingPresenter newPresenter(SettingContract.Model model, SettingContract.View rootView) {
        return new SettingPresenter(model, rootView);
    }

}
