/*
 * Declares the activity-scoped component that injects LoginActivity, along with a builder that
 * must receive the screen's view before build.
 */
package com.rendator.support.modules.login.di;

import com.rendator.common.base.mvp.scope.ActivityScope;
import com.rendator.support.modules.login.ui.login.LoginActivity;
import com.rendator.support.modules.login.ui.login.LoginContract;

@ActivityScope
public interface LoginComponent {

    void inject(LoginActivity activity);

    interface Builder{
        Builder view(LoginContract.View view);
        LoginComponent build();
    }
}
