/*
 * Produces the VirtualLayoutManager by passing the MyContract.View from viewProvider to
 * MyModule.provideVirtualLayoutManager. get runs provideInstance, then
 * proxyProvideVirtualLayoutManager, then the module. A null manager is rejected with a
 * NullPointerException. In DaggerMyComponent, this manager feeds both the adapter factory and the
 * fragment's layout manager field.
 */
package com.rendator.social.modules.my.fragment.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.rendator.social.modules.my.fragment.MyContract;

import javax.inject.Provider;

public final class MyModule_ProvideVirtualLayoutManagerFactory
    implements Factory<VirtualLayoutManager> {
  private final MyModule module;

  private final Provider<MyContract.View> viewProvider;

  public MyModule_ProvideVirtualLayoutManagerFactory(
      MyModule module, Provider<MyContract.View> viewProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
  }

  @Override
  public VirtualLayoutManager get() {
    return provideInstance(module, viewProvider);
  }

  public static VirtualLayoutManager provideInstance(
      MyModule module, Provider<MyContract.View> viewProvider) {
    // The view is resolved before the module method runs, so asking for the manager first also
    // creates the view, or reuses it if a DoubleCheck provider has already built it.
    return proxyProvideVirtualLayoutManager(module, viewProvider.get());
  }

  public static MyModule_ProvideVirtualLayoutManagerFactory create(
      MyModule module, Provider<MyContract.View> viewProvider) {
    return new MyModule_ProvideVirtualLayoutManagerFactory(module, viewProvider);
  }

  /**
   * Takes an already resolved view. When it is called directly, the caller is responsible for
   * supplying the view that the rest of the graph uses.
   */
  public static VirtualLayoutManager proxyProvideVirtualLayoutManager(
      MyModule instance, MyContract.View view) {
    return Preconditions.checkNotNull(
        instance.provideVirtualLayoutManager(view),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
