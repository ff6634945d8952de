/*
 * Activity-scoped Dagger component contract for the settings screen: its builder must be given the
 * view before build(), and inject fills a SettingActivity.
 */
package com.rendator.android.modules.concerns.setting.di;

import com.rendator.android.modules.concerns.setting.ui.SettingActivity;
import com.rendator.android.modules.concerns.setting.ui.SettingContract;
import com.rendator.common.base.mvp.scope.ActivityScope;

@ActivityScope
public interface SettingComponent {

    interface Builder{
        Builder view(SettingContract.View view);
        SettingComponent build();
    }

    void inject(SettingActivity activity);
}
