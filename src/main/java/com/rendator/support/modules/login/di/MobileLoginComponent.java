/*
 * Declares the activity-scoped component that injects MobileLoginActivity, along with a builder
 * that must receive the mobile login view before build.
 */
package com.rendator.support.modules.login.di;

import com.rendator.common.base.mvp.scope.ActivityScope;
import com.rendator.support.modules.login.ui.mobilelogin.MobileLoginActivity;
import com.rendator.support.modules.login.ui.mobilelogin.MobileLoginContract;

@ActivityScope
public interface MobileLoginComponent {

    void inject(MobileLoginActivity activity);

    interface Builder{
        Builder view(MobileLoginContract.View view);
        MobileLoginComponent build();
    }
}
