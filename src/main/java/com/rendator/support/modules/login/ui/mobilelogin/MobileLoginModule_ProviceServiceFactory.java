/*
 * Dagger factory for the module's UserApi binding. It is a stateless singleton, and each get goes
 * through provideInstance to proxyProviceService, which calls the module method.
 */
package com.rendator.support.modules.login.ui.mobilelogin;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.rendator.support.data.model.api.UserApi;

public final class MobileLoginModule_ProviceServiceFactory implements Factory<UserApi> {
  private static final MobileLoginModule_ProviceServiceFactory INSTANCE = new MobileLoginModule_ProviceServiceFactory();

  @Override
  public UserApi get() {
    return provideInstance();
  }

  public static UserApi provideInstance() {
    return proxyProviceService();
  }

  public static MobileLoginModule_ProviceServiceFactory create() {
    return INSTANCE;
  }

  public static UserApi proxyProviceService() {
    // Throws a NullPointerException with this message if the module returns null, because the
    // provider method is not marked Nullable.
    return Preconditions.checkNotNull(MobileLoginModule.proviceService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
