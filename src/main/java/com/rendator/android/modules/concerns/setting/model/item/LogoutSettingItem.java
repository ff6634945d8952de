/*
 * Titled row distinguished from action rows by its type alone.
 */
package com.rendator.android.modules.concerns.setting.model.item;

public class LogoutSettingItem extends BaseSettingItem {

    public LogoutSettingItem(int id, String title) {
        super(id, title);
    }
}
