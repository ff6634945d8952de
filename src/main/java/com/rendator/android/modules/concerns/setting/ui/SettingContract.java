/*
 * Pairs the model role, which supplies the row list, with the view role, which redraws it. The
 * presenter and module depend only on these interfaces.
 */
package com.rendator.android.modules.concerns.setting.ui;

import com.rendator.android.modules.concerns.setting.model.item.SettingEntry;
import com.rendator.common.base.mvp.IModel;
import com.rendator.common.base.mvp.IView;

import java.util.List;

public interface SettingContract {

    interface Model extends IModel{
        List<SettingEntry> getSettingItems();
    }

    interface View extends IView{
        void refreshView();
    }
}
