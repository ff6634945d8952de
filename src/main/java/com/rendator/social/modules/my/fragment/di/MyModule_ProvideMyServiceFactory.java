/*
 * Wraps MyModule.provideMyService as a Factory. Each get calls the module method again and throws
 * a NullPointerException if it returns null. DaggerMyComponent wraps this factory in DoubleCheck,
 * so the module method runs at most once per component, and the service is handed to the
 * presenter.
 */
package com.rendator.social.modules.my.fragment.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.rendator.social.modules.my.fragment.model.MyService;

public final class MyModule_ProvideMyServiceFactory implements Factory<MyService> {
  private final MyModule module;

  public MyModule_ProvideMyServiceFactory(MyModule module) {
    this.module = module;
  }

  @Override
  public MyService get() {
    return provideInstance(module);
  }

  public static MyService provideInstance(MyModule module) {
    return proxyProvideMyService(module);
  }

  public static MyModule_ProvideMyServiceFactory create(MyModule module) {
    return new MyModule_ProvideMyServiceFactory(module);
  }

  public static MyService proxyProvideMyService(MyModule instance) {
    return Preconditions.checkNotNull(
        instance.provideMyService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
