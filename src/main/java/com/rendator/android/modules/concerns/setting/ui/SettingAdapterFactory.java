/*
 * Supplies SettingAdapter instances. get() resolves the view and model providers, passes them to
 * SettingModule.provideAdapter and rejects a null result. Each get() builds a new adapter over a
 * freshly built row list, so login state is read again every time.
 */
package com.rendator.android.modules.concerns.setting.ui;

import com.rendator.android.modules.concerns.setting.ui.adapter.SettingAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingAdapterFactory implements Factory<SettingAdapter> {
    private final Provider<SettingContract.View> viewProvider;

    private final Provider<SettingContract.Model> modelProvider;

    public SettingAdapterFactory(Provider<SettingContract.View> viewProvider, Provider<SettingContract.Model> modelProvider) {
        this.viewProvider = viewProvider;
        this.modelProvider = modelProvider;
    }

    @Override
    public SettingAdapter get() {
        return provideAdapter(viewProvider, modelProvider);

    }

    public static SettingAdapterFactory create(Provider<SettingContract.View> viewProvider, Provider<SettingContract.Model> modelProvider) {
        return new SettingAdapterFactory(viewProvider, modelProvider);
    }

    /**
     * The providers are resolved when this is called, not when the factory is built, so the view
     * must be available at the moment get() runs.
     */
    public static SettingAdapter provideAdapter(Provider<SettingContract.View> viewProvider, Provider<SettingContract.Model> modelProvider) {
        return proxyProvideAdapter(viewProvider.get(), modelProvider.get());
    }

    public static SettingAdapter proxyProvideAdapter(SettingContract.View view, SettingContract.Model model) {
        SettingAdapter adapter = SettingModule.provideAdapter(view, model);
        // A null result from the module becomes a NullPointerException carrying this message.
        return Preconditions.checkNotNull(adapter, "Cannot return null from a non-@Nullable @Provides method");
    }
}
