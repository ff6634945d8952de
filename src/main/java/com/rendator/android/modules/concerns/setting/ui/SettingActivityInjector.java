/*
 * Sets the activity's adapter and layout manager by writing its package-visible fields directly.
 * injectMembers pulls one value from each provider per call. The static helpers let a caller set a
 * field without a provider.
 */
package com.rendator.android.modules.concerns.setting.ui;

import android.support.v7.widget.RecyclerView;

import com.rendator.android.modules.concerns.setting.ui.adapter.SettingAdapter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingActivityInjector implements MembersInjector<SettingActivity> {
    /**
     * Must run before the activity's initRecyclerView, which reads both fields.
     */
    @Override
    public void injectMembers(SettingActivity instance) {
        injectAdapter(instance, adapterProvider.get());
        injectLayoutManager(instance, layoutManagerProvider.get());
    }

    private final Provider<SettingAdapter> adapterProvider;
    private final Provider<RecyclerView.LayoutManager> layoutManagerProvider;

    public SettingActivityInjector(Provider<SettingAdapter> adapterProvider, Provider<RecyclerView.LayoutManager> layoutManagerProvider) {
        this.adapterProvider = adapterProvider;
        this.layoutManagerProvider = layoutManagerProvider;
    }

    public static void injectAdapter(SettingActivity instance, SettingAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void injectLayoutManager(SettingActivity instance, RecyclerView.LayoutManager layoutManager) {
        instance.layoutManager = layoutManager;
    }
}
