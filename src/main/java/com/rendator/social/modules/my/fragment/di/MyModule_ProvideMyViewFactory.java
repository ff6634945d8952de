/*
 * Wraps MyModule.provideMyView as a Factory and rejects a null result with a NullPointerException.
 * Under the DoubleCheck wrapper in DaggerMyComponent, the one view it returns is shared by the
 * presenter and the layout manager factory.
 */
package com.rendator.social.modules.my.fragment.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.rendator.social.modules.my.fragment.MyContract;

public final class MyModule_ProvideMyViewFactory implements Factory<MyContract.View> {
  private final MyModule module;

  public MyModule_ProvideMyViewFactory(MyModule module) {
    this.module = module;
  }

  @Override
  public MyContract.View get() {
    return provideInstance(module);
  }

  public static MyContract.View provideInstance(MyModule module) {
    return proxyProvideMyView(module);
  }

  public static MyModule_ProvideMyViewFactory create(MyModule module) {
    return new MyModule_ProvideMyViewFactory(module);
  }

  public static MyContract.View proxyProvideMyView(MyModule instance) {
    return Preconditions.checkNotNull(
        instance.provideMyView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
