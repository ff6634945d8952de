/*
 * Defines the two sides of the home screen. Presenter methods start requests, mostly by user id,
 * and the View receives each result through a success or failure callback.
 */
package com.rendator.android.modules.myhome.ui;

import com.rendator.android.netdata.FollowedResp;
import com.rendator.android.modules.myhome.model.MyHomeResp;
import com.rendator.android.modules.myhome.model.info.MyInfo;
import com.rendator.android.modules.myhome.model.info.TradeEvaluationInfo;
import com.rendator.common.base.mvp.IPresenter;
import com.rendator.common.base.mvp.IView;

/**
 * 文件描述：我的首页
 */
public interface MyHomeContract {

    interface View extends IView {

        void onMyInfoSuccess(MyInfo myInfo);

        void onMyInfoFailure(String message);

        void onFollowSuccess(FollowedResp data);

        void onFollowFailure(String message);

        void onUpdateAvatarSuccess(String accessUrl);

        void onUpdateAvatarFailure();

        /**
         * MyHomeModule reads this value and stores it in the Bundle under "key_user_id" for both
         * tab fragments.
         */
        String getUserId_2();

        /**
         * This is the only callback for trade evaluation; the contract has no matching failure
         * method.
         */
        void onGetTradeEvaluationInfoSuccess(TradeEvaluationInfo response);
    }

    interface Presenter extends IPresenter {

        void getMyInfo(String userId);

        void follow(String userId);

        /**
         * Takes no user id. Its result arrives through onUpdateAvatarSuccess or
         * onUpdateAvatarFailure, despite those names.
         */
        void updateBackgroundImageFromAlbum();

        void footprint(String userId);

        void getIMReminderMessage(String userId);

        void getTradeEvaluationInfo(String userId);
    }

}
