/*
 * A tappable settings row with a title, an optional value text and an enabled flag. The flag
 * defaults to true and can be changed fluently right after construction.
 */
package com.rendator.android.modules.concerns.setting.model.item;

public class ActionSettingItem extends BaseSettingItem {

    private String value;
    private boolean enabled = true;

    public ActionSettingItem(int id,String title, String value){
        super(id, title);
        this.value = value;
    }

    /**
     * Stores an empty value rather than null, so getValue() is non-null for rows built this way.
     */
    public ActionSettingItem(int id, String title){
        this(id, title, "");
    }


    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ActionSettingItem setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
