package com.rendator.support.modules.login.ui.mobilelogin;

import com.rendator.common.base.mvp.IPresenter;
import com.rendator.common.base.mvp.IView;

/**
 * Pairs the mobile login screen and its presenter. The presenter calls View methods from network
 * callbacks.
 */
public interface MobileLoginContract {

    /**
     * The presenter picks startTimer or showShumeiDialog depending on whether a uuid came back.
     */
    interface View extends IView {

        /**
         * 登录成功
         */
        void onLoginSuccess();

        /**
         * 数美验证弹框
         */
        void showShumeiDialog();

        /**
         * 倒计时
         */
        void startTimer();
    }

    interface Presenter extends IPresenter {

        /**
         * 登陆
         * @param phone
         * @param verifyCode
         */
        void login(String phone, String verifyCode);

        /**
         * 获取验证码
         * @param deviceId
         * @param phone
         */
        void getVerifyCode(String deviceId, String phone);

        /**
         * 验证获取验证码
         * @param deviceId
         * @param tokenId
         * @param phone
         */
        void checkShumei(String deviceId, String tokenId, String phone);
    }
}
