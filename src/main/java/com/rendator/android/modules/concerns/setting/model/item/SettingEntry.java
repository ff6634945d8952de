/*
 * Empty marker type shared by every settings row, so one list can hold all row kinds.
 */
package com.rendator.android.modules.concerns.setting.model.item;

public interface SettingEntry {
}
