/*
 * Dagger module that supplies UserApi by asking ApiClient for a service of that interface.
 */
package com.rendator.support.modules.login.ui.mobilelogin;

import com.rendator.common.network.api.ApiClient;
import com.rendator.support.data.model.api.UserApi;

import dagger.Module;
import dagger.Provides;

@Module
public abstract class MobileLoginModule {

    @Provides
    static UserApi proviceService() {
        return ApiClient.getService(UserApi.class);
    }
}
