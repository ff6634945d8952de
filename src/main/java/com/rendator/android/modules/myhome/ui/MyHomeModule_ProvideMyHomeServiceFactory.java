/*
 * Supplies the MyHomeService from ApiClient. It needs no inputs, so a single factory object serves
 * every request.
 */
package com.rendator.android.modules.myhome.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.rendator.android.modules.myhome.model.MyHomeService;

public final class MyHomeModule_ProvideMyHomeServiceFactory implements Factory<MyHomeService> {
    /**
     * One shared factory is enough because the factory has no fields.
     */
    private static final MyHomeModule_ProvideMyHomeServiceFactory INSTANCE = new MyHomeModule_ProvideMyHomeServiceFactory();

    @Override
    public MyHomeService get() {
        return provideInstance();
    }

    public static MyHomeService provideInstance() {
        return proxyProvideMyHomeService();
    }

    public static MyHomeModule_ProvideMyHomeServiceFactory create() {
        return INSTANCE;
    }

    /**
     * Throws a NullPointerException with the given message if ApiClient.getService returns null.
     */
    public static MyHomeService proxyProvideMyHomeService() {
        return Preconditions.checkNotNull(MyHomeModule.provideMyHomeService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
