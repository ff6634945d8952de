/*
 * Groups the login screen's view interface, which adds nothing beyond IView.
 */
package com.rendator.support.modules.login.ui.login;

import com.rendator.common.base.mvp.IView;

public interface LoginContract {

    interface View extends IView {

    }
}
