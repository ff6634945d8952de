/*
 * Login screen presenter that only hands its view to BasePresenter; onDestroy adds nothing to the
 * base cleanup.
 */
package com.rendator.support.modules.login.ui.login;

import com.rendator.common.base.mvp.BasePresenter;
import com.rendator.common.base.mvp.scope.ActivityScope;

@ActivityScope
public class LoginPresenter extends BasePresenter<LoginContract.View> {

    public LoginPresenter(LoginContract.View rootView) {
        super(rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
