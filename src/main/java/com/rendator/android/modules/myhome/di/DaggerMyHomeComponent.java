/*
 * Builds the Dagger object graph for MyHomeActivity from an MVP view given to the builder.
 * initialize wires the providers in dependency order: the view instance and the service first,
 * then the presenter from both, a Bundle from the view, the two fragments from that Bundle, and
 * the fragment-holder list from the two fragments. Every provider except the view is wrapped in
 * DoubleCheck, so each value is created on first get and the same instance is returned afterwards
 * for this component. inject hands the presenter and the holder list to the activity.
 */
package com.rendator.android.modules.myhome.di;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import android.os.Bundle;

import com.rendator.android.modules.myhome.model.MyHomeService;
import com.rendator.android.modules.myhome.ui.MyHomeActivity;
import com.rendator.android.modules.myhome.ui.MyHomeActivity_MembersInjector;
import com.rendator.android.modules.myhome.ui.MyHomeContract;
import com.rendator.android.modules.myhome.ui.MyHomeModule_ProvideBundleFactory;
import com.rendator.android.modules.myhome.ui.MyHomeModule_ProvideFragmentsFactory;
import com.rendator.android.modules.myhome.ui.MyHomeModule_ProvideMyFeedFragmentFactory;
import com.rendator.android.modules.myhome.ui.MyHomeModule_ProvideMyHomeServiceFactory;
import com.rendator.android.modules.myhome.ui.MyHomeModule_ProvideMyPublishedFragmentFactory;
import com.rendator.android.modules.myhome.ui.MyHomePresenter;
import com.rendator.android.modules.myhome.ui.MyHomePresenter_Factory;
import com.rendator.android.modules.myhome.ui.fragment.MyDynamicFragment;
import com.rendator.android.modules.myhome.ui.fragment.MyPublishedFragment;
import com.rendator.common.base.mvp.MvpBaseActivity_MembersInjector;
import com.rendator.common.view.viewpager.indicator.TabPageIndicator;

import java.util.List;

import javax.inject.Provider;

public final class DaggerMyHomeComponent implements MyHomeComponent {
  private Provider<MyHomeService> provideMyHomeServiceProvider;

  private Provider<MyHomeContract.View> viewProvider;

  private Provider<MyHomePresenter> myHomePresenterProvider;

  private Provider<Bundle> provideBundleProvider;

  private Provider<MyPublishedFragment> provideMyPublishedFragmentProvider;

  private Provider<MyDynamicFragment> provideMyFeedFragmentProvider;

  private Provider<List<TabPageIndicator.FragmentHolder>> provideFragmentsProvider;

  /**
   * Private, so Builder.build is the only way in, and it has already checked that a view was
   * given.
   */
  private DaggerMyHomeComponent(Builder builder) {
    initialize(builder);
  }

  public static MyHomeComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Each factory receives the provider fields at creation time, so a provider must be assigned
   * before any factory that uses it. Reordering these lines would pass null providers.
   */
  private void initialize(final Builder builder) {

    // Wraps the builder's view as a provider; every get returns that same view object.
    this.viewProvider = InstanceFactory.create(builder.view);
    // DoubleCheck creates the service once per component, so the presenter and any later user
    // share it.
    this.provideMyHomeServiceProvider =
        DoubleCheck.provider(MyHomeModule_ProvideMyHomeServiceFactory.create());

    this.myHomePresenterProvider =
        DoubleCheck.provider(
            MyHomePresenter_Factory.create(viewProvider, provideMyHomeServiceProvider));
    this.provideBundleProvider =
        DoubleCheck.provider(MyHomeModule_ProvideBundleFactory.create(viewProvider));
    this.provideMyPublishedFragmentProvider =
        DoubleCheck.provider(
            MyHomeModule_ProvideMyPublishedFragmentFactory.create(provideBundleProvider));
    this.provideMyFeedFragmentProvider =
        DoubleCheck.provider(
            MyHomeModule_ProvideMyFeedFragmentFactory.create(provideBundleProvider));
    this.provideFragmentsProvider =
        DoubleCheck.provider(
            MyHomeModule_ProvideFragmentsFactory.create(
                provideMyPublishedFragmentProvider, provideMyFeedFragmentProvider));
  }

  @Override
  public void inject(MyHomeActivity activity) {
    injectMyHomeActivity(activity);
  }

  private MyHomeActivity injectMyHomeActivity(MyHomeActivity instance) {
    // The first inject creates the presenter; injecting again through the same component reuses
    // that presenter.
    MvpBaseActivity_MembersInjector.injectMPresenter(instance, myHomePresenterProvider.get());
    // The holder list is built from the same cached fragment instances each time.
    MyHomeActivity_MembersInjector.injectMFragmentHolders(instance, provideFragmentsProvider.get());
    return instance;
  }

  private static final class Builder implements MyHomeComponent.Builder {
    private MyHomeContract.View view;

    @Override
    public MyHomeComponent build() {
      // build fails unless view(...) was called first.
      if (view == null) {
        throw new IllegalStateException(MyHomeContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerMyHomeComponent(this);
    }

    @Override
    public Builder view(MyHomeContract.View view) {
      // A null view is rejected here, at the call, rather than later at build.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }
  }
}
