/*
 * Builds the object graph for MyFragment from one MyModule and injects a presenter, an adapter and
 * a layout manager into the fragment. initialize wraps every module factory in DoubleCheck, so
 * each binding is created at most once per component and then shared. As a result, the presenter
 * and the layout manager get the same view instance, and the adapter is built with the same layout
 * manager that ends up in the fragment. A Builder must be given a non-null module before build is
 * called.
 */
package com.rendator.social.modules.my.fragment.di;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.rendator.common.base.mvp.MvpBaseFragment_MembersInjector;
import com.rendator.social.modules.my.fragment.MyContract;
import com.rendator.social.modules.my.fragment.MyFragment;
import com.rendator.social.modules.my.fragment.MyFragment_MembersInjector;
import com.rendator.social.modules.my.fragment.MyPresenter;
import com.rendator.social.modules.my.fragment.MyPresenter_Factory;
import com.rendator.social.modules.my.fragment.adapter.MyAdapter;
import com.rendator.social.modules.my.fragment.model.MyService;

import javax.inject.Provider;

public final class DaggerMyComponent implements MyComponent {
  private Provider<MyContract.View> provideMyViewProvider;

  private Provider<MyService> provideMyServiceProvider;

  private Provider<MyPresenter> myPresenterProvider;

  private Provider<VirtualLayoutManager> provideVirtualLayoutManagerProvider;

  private Provider<MyAdapter> provideMyAdapterProvider;

  private DaggerMyComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are assigned in dependency order: view and service first, then the presenter and
   * layout manager that take the view, then the adapter that takes the layout manager. Reordering
   * would pass a null provider field into a factory. No object is created here; each one is built
   * lazily on its first get().
   */
  private void initialize(final Builder builder) {

    this.provideMyViewProvider =
        DoubleCheck.provider(MyModule_ProvideMyViewFactory.create(builder.myModule));

    this.provideMyServiceProvider =
        DoubleCheck.provider(MyModule_ProvideMyServiceFactory.create(builder.myModule));

    this.myPresenterProvider =
        DoubleCheck.provider(MyPresenter_Factory.create(provideMyViewProvider, provideMyServiceProvider));

    this.provideVirtualLayoutManagerProvider =
        DoubleCheck.provider(
            MyModule_ProvideVirtualLayoutManagerFactory.create(builder.myModule, provideMyViewProvider));

    this.provideMyAdapterProvider =
        DoubleCheck.provider(
            MyModule_ProvideMyAdapterFactory.create(
                builder.myModule, provideVirtualLayoutManagerProvider));
  }

  @Override
  public void inject(MyFragment myFragment) {
    injectMyFragment(myFragment);
  }

  /**
   * The adapter is resolved before the layout manager. Its factory pulls the layout manager first,
   * so the manager is created during adapter creation, and the later get returns that same cached
   * instance.
   */
  private MyFragment injectMyFragment(MyFragment instance) {
    MvpBaseFragment_MembersInjector.injectMPresenter(instance, myPresenterProvider.get());
    MyFragment_MembersInjector.injectMAdapter(
        instance,  provideMyAdapterProvider.get());
    MyFragment_MembersInjector.injectLayoutManager(
        instance, provideVirtualLayoutManagerProvider.get());
    return instance;
  }

  public static final class Builder {
    private MyModule myModule;

    private Builder() {}

    public MyComponent build() {
      // Fails fast with an IllegalStateException naming the module class when myModule(...) was
      // never called.
      if (myModule == null) {
        throw new IllegalStateException(MyModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerMyComponent(this);
    }

    public Builder myModule(MyModule myModule) {
      // A null module is rejected here with a NullPointerException, so build never sees a null
      // once this setter has been called.
      this.myModule = Preconditions.checkNotNull(myModule);
      return this;
    }
  }
}
