/*
 * Marker row with no data, placed between groups of settings rows.
 */
package com.rendator.android.modules.concerns.setting.model.item;

public class DividerSettingItem implements SettingEntry {
}
