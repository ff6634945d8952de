/*
 * Dagger component for the settings screen. Its builder takes the screen's view, and inject fills
 * a SettingActivity with a presenter, an adapter and a layout manager. initialize wraps the view
 * in an instance provider and builds the adapter and layout manager providers through DoubleCheck,
 * so each is created once per component and then shared. The presenter is built anew on each
 * inject call and receives the same adapter that the activity gets. The builder refuses to build
 * until a non-null view has been set.
 */
package com.rendator.android.modules.concerns.setting.di;

import android.support.v7.widget.RecyclerView;

import com.rendator.android.modules.concerns.setting.model.SettingModel;
import com.rendator.android.modules.concerns.setting.model.SettingModelFactory;
import com.rendator.android.modules.concerns.setting.ui.SettingActivity;
import com.rendator.android.modules.concerns.setting.ui.SettingActivityInjector;
import com.rendator.android.modules.concerns.setting.ui.SettingAdapterFactory;
import com.rendator.android.modules.concerns.setting.ui.SettingContract;
import com.rendator.android.modules.concerns.setting.ui.SettingLayoutManagerFactory;
import com.rendator.android.modules.concerns.setting.ui.SettingPresenter;
import com.rendator.android.modules.concerns.setting.ui.SettingPresenterFactory;
import com.rendator.android.modules.concerns.setting.ui.SettingPresenterInjector;
import com.rendator.android.modules.concerns.setting.ui.adapter.SettingAdapter;
import com.rendator.common.base.mvp.MvpBaseActivity_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerSettingComponent implements SettingComponent {

    /**
     * Passed directly to the presenter factory; viewFactory wraps this same object for the adapter
     * and layout manager providers.
     */
    private SettingContract.View view;

    private Provider<SettingContract.View> viewFactory;

    private Provider<SettingAdapter> adapterProvider;

    private Provider<RecyclerView.LayoutManager> layoutManagerProvider;

    private DaggerSettingComponent(Builder builder) {
        initialize(builder);
    }

    public static SettingComponent.Builder builder() {
        return new Builder();
    }

    private SettingPresenter createPresenter() {
        // Each presenter gets its own new SettingModel, while the adapter's model comes from
        // SettingModelFactory instead.
        return injectPresenter(SettingPresenterFactory.newPresenter(new SettingModel(), view));
    }

    private void initialize(final Builder builder) {
        this.view = builder.view;
        viewFactory = InstanceFactory.create(builder.view);
        this.adapterProvider = DoubleCheck.provider(SettingAdapterFactory.create(
            viewFactory, (Provider) SettingModelFactory.getInstance()));
        this.layoutManagerProvider = DoubleCheck.provider(SettingLayoutManagerFactory.create(viewFactory));
    }

    @Override
    public void inject(SettingActivity activity) {
        injectActivity(activity);
    }

    private SettingPresenter injectPresenter(SettingPresenter instance) {
        SettingPresenterInjector.injectAdapter(instance, adapterProvider.get());
        return instance;
    }

    private SettingActivity injectActivity(SettingActivity instance) {
        // The presenter is built first, and its adapter lookup creates the cached adapter; the
        // activity then receives that same instance.
        MvpBaseActivity_MembersInjector.injectMPresenter(instance, createPresenter());
        SettingActivityInjector.injectAdapter(instance, adapterProvider.get());
        SettingActivityInjector.injectLayoutManager(instance, layoutManagerProvider.get());
        return instance;
    }

    private static final class Builder implements SettingComponent.Builder {

        private SettingContract.View view;

        @Override
        public SettingComponent.Builder view(SettingContract.View view) {
            // Returns the builder itself, so calls can be chained before build().
            return this.setView(view);
        }

        @Override
        public SettingComponent build() {
            // setView already rejects null through checkNotNull, so this check catches a builder
            // whose view was never set.
            if (view == null) {
                throw new IllegalStateException(SettingContract.View.class.getCanonicalName() + " must be set");
            }
            return new DaggerSettingComponent(this);
        }

        public Builder setView(SettingContract.View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }
    }
}
