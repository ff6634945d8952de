/*
 * Builds MyHomePresenter in two steps: it constructs the presenter with the view from one
 * provider, then sets its service from another. Each get() call asks both providers and returns a
 * new presenter. newMyHomePresenter does only the first step.
 */
package com.rendator.android.modules.myhome.ui;

import dagger.internal.Factory;

import com.rendator.android.modules.myhome.model.MyHomeService;

import javax.inject.Provider;

public final class MyHomePresenter_Factory implements Factory<MyHomePresenter> {
    private final Provider<MyHomeContract.View> rootViewProvider;

    private final Provider<MyHomeService> mServiceProvider;

    public MyHomePresenter_Factory(Provider<MyHomeContract.View> rootViewProvider, Provider<MyHomeService> mServiceProvider) {
        this.rootViewProvider = rootViewProvider;
        this.mServiceProvider = mServiceProvider;
    }

    @Override
    public MyHomePresenter get() {
        return provideInstance(rootViewProvider, mServiceProvider);
    }

    public static MyHomePresenter provideInstance(Provider<MyHomeContract.View> rootViewProvider, Provider<MyHomeService> mServiceProvider) {
        // The service is set right after construction, before the presenter is returned, because
        // every request method reads mService.
        MyHomePresenter instance = new MyHomePresenter(rootViewProvider.get());
        MyHomePresenter_MembersInjector.injectMService(instance, mServiceProvider.get());
        return instance;
    }

    public static MyHomePresenter_Factory create(Provider<MyHomeContract.View> rootViewProvider, Provider<MyHomeService> mServiceProvider) {
        return new MyHomePresenter_Factory(rootViewProvider, mServiceProvider);
    }

    /**
     * Returns a presenter whose mService is not set. The caller must inject the service before
     * calling any request method.
     */
    public static MyHomePresenter newMyHomePresenter(MyHomeContract.View rootView) {
        return new MyHomePresenter(rootView);
    }
}
