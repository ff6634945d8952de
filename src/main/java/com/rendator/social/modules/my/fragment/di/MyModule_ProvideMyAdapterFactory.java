/*
 * Supplies MyAdapter by calling MyModule.provideMyAdapter with a VirtualLayoutManager taken from a
 * provider. get delegates to provideInstance, which resolves the manager and passes it to
 * proxyProvideMyAdapter, and that method calls the module. create is the entry point
 * DaggerMyComponent uses to build the factory.
 */
package com.rendator.social.modules.my.fragment.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.rendator.social.modules.my.fragment.adapter.MyAdapter;

import javax.inject.Provider;

public final class MyModule_ProvideMyAdapterFactory implements Factory<MyAdapter> {
  private final MyModule module;

  private final Provider<VirtualLayoutManager> managerProvider;

  public MyModule_ProvideMyAdapterFactory(
      MyModule module, Provider<VirtualLayoutManager> managerProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
  }

  @Override
  public MyAdapter get() {
    return provideInstance(module, managerProvider);
  }

  public static MyAdapter provideInstance(
      MyModule module, Provider<VirtualLayoutManager> managerProvider) {
    // The manager provider is queried on every call; when it is DoubleCheck-wrapped, as in
    // DaggerMyComponent, every call receives the same manager.
    return proxyProvideMyAdapter(module, managerProvider.get());
  }

  public static MyModule_ProvideMyAdapterFactory create(
      MyModule module, Provider<VirtualLayoutManager> managerProvider) {
    return new MyModule_ProvideMyAdapterFactory(module, managerProvider);
  }

  /**
   * A null returned by the module method turns into a NullPointerException carrying the given
   * message, so callers never receive a null adapter.
   */
  public static MyAdapter proxyProvideMyAdapter(MyModule instance, VirtualLayoutManager manager) {
    return Preconditions.checkNotNull(
        instance.provideMyAdapter(manager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
