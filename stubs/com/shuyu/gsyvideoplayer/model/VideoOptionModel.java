// Stand-in for GSYVideoPlayer's VideoOptionModel (GSYVideoPlayer not served here): one int-valued engine option.
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {
    public static final int VALUE_TYPE_INT = 0;

    private final int category;
    private final String name;
    private final int valueInt;

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.valueInt = value;
    }

    public int getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public int getValueType() {
        return VALUE_TYPE_INT;
    }

    public int getValueInt() {
        return valueInt;
    }

    /** Only int options exist here. */
    public String getValueString() {
        return null;
    }
}
