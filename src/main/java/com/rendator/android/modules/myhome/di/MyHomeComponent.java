/*
 * Dagger component contract for MyHomeActivity at activity scope; its builder needs the MVP view
 * before build, and inject fills the activity's members.
 */
package com.rendator.android.modules.myhome.di;

import com.rendator.android.modules.myhome.ui.MyHomeActivity;
import com.rendator.android.modules.myhome.ui.MyHomeContract;
import com.rendator.common.base.mvp.scope.ActivityScope;

@ActivityScope
public interface MyHomeComponent {

    void inject(MyHomeActivity activity);

    interface Builder {
        Builder view(MyHomeContract.View view);

        MyHomeComponent build();
    }

}
