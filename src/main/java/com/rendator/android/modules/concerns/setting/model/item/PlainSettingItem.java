/*
 * Entry type with no data; its class alone identifies its kind.
 */
package com.rendator.android.modules.concerns.setting.model.item;

public class PlainSettingItem implements SettingEntry {
}
