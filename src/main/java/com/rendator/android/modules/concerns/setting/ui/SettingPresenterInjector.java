/*
 * Fills the presenter's package-visible adapter field in one of two ways: from a provider via
 * injectMembers, or directly through the static helper that SettingPresenterFactory uses.
 */
package com.rendator.android.modules.concerns.setting.ui;

import com.rendator.android.modules.concerns.setting.ui.adapter.SettingAdapter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingPresenterInjector implements MembersInjector<SettingPresenter> {
    @Override
    public void injectMembers(SettingPresenter instance) {
        injectAdapter(instance, adapterProvider.get());
    }

    /**
     * Read once per injectMembers call, so repeated calls may assign different adapters.
     */
    private final Provider<SettingAdapter> adapterProvider;

    public SettingPresenterInjector(Provider<SettingAdapter> adapterProvider) {
        this.adapterProvider = adapterProvider;
    }

    public static void injectAdapter(SettingPresenter instance, SettingAdapter adapter) {
        instance.adapter = adapter;
    }
}
