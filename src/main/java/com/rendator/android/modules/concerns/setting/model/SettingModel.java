/*
 * Fills the contract's model role by delegating to SettingItems, which returns a freshly built row
 * list on every call.
 */
package com.rendator.android.modules.concerns.setting.model;

import com.rendator.android.modules.concerns.setting.model.item.SettingEntry;
import com.rendator.android.modules.concerns.setting.ui.SettingContract;
import com.rendator.common.base.mvp.BaseModel;

import java.util.List;

public class SettingModel extends BaseModel implements SettingContract.Model {

    @Override
    public List<SettingEntry> getSettingItems() {
        return SettingItems.create();
    }
}
