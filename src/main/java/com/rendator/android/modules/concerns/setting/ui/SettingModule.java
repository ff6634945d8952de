/*
 * Builds the settings list's adapter from the view's attached activity and the model's row list.
 * It also builds a vertical layout manager on that same activity.
 */
package com.rendator.android.modules.concerns.setting.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.rendator.android.modules.concerns.setting.ui.adapter.SettingAdapter;
import com.rendator.common.base.mvp.scope.ActivityScope;

public abstract class SettingModule {

    @ActivityScope
    static SettingAdapter provideAdapter(SettingContract.View view, SettingContract.Model model){
        return new SettingAdapter(view.getAttachActivity(), model.getSettingItems());
    }

    @ActivityScope
    static RecyclerView.LayoutManager provideLayoutManager(SettingContract.View view){
        return new LinearLayoutManager(view.getAttachActivity());
    }
}
