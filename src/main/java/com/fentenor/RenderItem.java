package com.fentenor;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One view change of a visual experiment: the view's path ("position", as in StatPath), the
 * property changes to make on it ("properties"), and "preview"/"read_only" (see their getters).
 */
public class RenderItem extends ViewPath {

    private PropertyItem[] properties;
    private boolean preview;
    private boolean readOnly;

    protected RenderItem(Parcel in) {
        super(in);
        properties = in.createTypedArray(PropertyItem.CREATOR);
        preview = in.readByte() != 0;
        readOnly = in.readByte() != 0;
    }

    private RenderItem() {
    }

    /**
     * Returns null when "position" is missing or empty. Properties that fail to parse are left out.
     */
    public static RenderItem fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONArray positions = jsonObject.optJSONArray("position");
        if (positions == null || positions.length() <= 0) {
            return null;
        }
        RenderItem item = new RenderItem();
        item.setCurItemSet(jsonObject.optBoolean("dialog", false));
        item.setActivity(positions.toString());
        item.readRevertInfo(jsonObject);
        item.preview = jsonObject.optBoolean("preview", false);
        item.readOnly = jsonObject.optBoolean("read_only", false);
        item.setPositions(ViewPosition.fromJsonArray(item, positions));
        item.setViewName(item.buildPathString(item).toString());
        List<PropertyItem> list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("properties");
        for (int i = 0; array != null && i < array.length(); i++) {
            PropertyItem property = PropertyItem.fromJson(array.optJSONObject(i));
            if (property != null) {
                list.add(property);
            }
        }
        item.properties = list.toArray(new PropertyItem[0]);
        return item;
    }

    /**
     * The changes under "changes" whose first position names the activity. Null for a null object
     * or no "changes" key.
     */
    public static List<RenderItem> listForActivity(String activity, JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        JSONArray changes = jsonObject.optJSONArray("changes");
        if (changes == null) {
            return null;
        }
        List<RenderItem> items = new ArrayList<>();
        for (int i = 0; i < changes.length(); i++) {
            RenderItem item = fromJson(changes.optJSONObject(i));
            if (item != null && item.getFirstActivity().equals(activity)) {
                items.add(item);
            }
        }
        return items;
    }

    public PropertyItem[] getProperties() {
        return properties;
    }

    /**
     * A change only shown for a look ("preview"): the view is not held to it afterwards.
     */
    public boolean isPreview() {
        return preview;
    }

    /**
     * A text set once ("read_only"): the app may change the text again afterwards.
     */
    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * The position JSON text, "#", then the properties, so one view may carry several changes.
     */
    @Override
    public String getKey() {
        StringBuilder builder = new StringBuilder(activity);
        builder.append("#");
        if (properties != null) {
            for (PropertyItem property : properties) {
                builder.append(property.toString());
            }
        }
        return builder.toString();
    }

    public static final Creator<RenderItem> CREATOR = new Creator<RenderItem>() {
        @Override
        public RenderItem createFromParcel(Parcel in) {
            return new RenderItem(in);
        }

        @Override
        public RenderItem[] newArray(int size) {
            return new RenderItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeTypedArray(properties, i);
        parcel.writeByte((byte) (preview ? 1 : 0));
        parcel.writeByte((byte) (readOnly ? 1 : 0));
    }
}
