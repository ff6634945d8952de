/*
 * Holds the id and title shared by titled rows. Both are set once in the constructor and have no
 * setters, so they stay fixed after creation.
 */
package com.rendator.android.modules.concerns.setting.model.item;

public abstract class BaseSettingItem implements SettingEntry{

    private int id;
    private String title;

    public BaseSettingItem(int id, String title){
        this.id = id;
        this.title = title;
    }


    public String getTitle(){
        return title;
    }

    public int getId() {
        return id;
    }
}
