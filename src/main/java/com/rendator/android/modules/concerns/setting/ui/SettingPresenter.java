/*
 * Redraws the settings list whenever an AppCleanCacheEvent arrives. It subscribes to the event bus
 * in onStart and unsubscribes in onDestroy. Its adapter field is filled by
 * SettingPresenterInjector after construction.
 */
package com.rendator.android.modules.concerns.setting.ui;

import com.rendator.android.modules.concerns.setting.ui.adapter.SettingAdapter;
import com.rendator.common.base.mvp.BasePresenter;
import com.rendator.common.utils.EventBusUtils;
import com.rendator.support.thirdparty.eventbus.event.AppCleanCacheEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingPresenter extends BasePresenter<SettingContract.View> {

    SettingAdapter adapter;

    @Override
    public void onStart() {
        super.onStart();
        EventBusUtils.register(this);
    }

    public SettingPresenter(SettingContract.Model model, SettingContract.View rootView) {
        super(rootView);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(AppCleanCacheEvent event){
        adapter.notifyDataSetChanged();
        mRootView.refreshView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
