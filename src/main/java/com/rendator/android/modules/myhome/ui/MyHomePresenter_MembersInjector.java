/*
 * Injects a MyHomeService into a MyHomePresenter's mService field under Dagger's MembersInjector
 * contract. create wraps a provider, and each injectMembers call asks that provider for a service
 * and passes it to the static injectMService, which does the assignment.
 */
package com.rendator.android.modules.myhome.ui;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.rendator.android.modules.myhome.model.MyHomeService;

public final class MyHomePresenter_MembersInjector implements MembersInjector<MyHomePresenter> {

    private final Provider<MyHomeService> mServiceProvider;

    public MyHomePresenter_MembersInjector(Provider<MyHomeService> mServiceProvider) {
        this.mServiceProvider = mServiceProvider;
    }

    public static MembersInjector<MyHomePresenter> create(Provider<MyHomeService> mServiceProvider) {
        return new MyHomePresenter_MembersInjector(mServiceProvider);
    }

    @Override
    public void injectMembers(MyHomePresenter instance) {
        injectMService(instance, mServiceProvider.get());
    }

    public static void injectMService(MyHomePresenter instance, MyHomeService mService) {
        instance.mService = mService;
    }
}
