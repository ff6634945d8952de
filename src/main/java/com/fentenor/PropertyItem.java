package com.fentenor;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import com.ixtario.ad.util.Logger2;

/**
 * One property change of a view: {"property": name (see ActionTypes), "value": new value, "type":
 * kind of a background or image value (see BackgroundTypes), "old_value": value before the change}.
 */
public class PropertyItem implements Parcelable {
    private String property;
    private String value;
    private String type;
    private String oldValue;

    public PropertyItem() {
    }

    protected PropertyItem(Parcel in) {
        property = in.readString();
        value = in.readString();
        type = in.readString();
        oldValue = in.readString();
    }

    /**
     * Returns null for a null object or one without "property".
     */
    public static PropertyItem fromJson(JSONObject json) {
        if (json == null || TextUtils.isEmpty(json.optString("property", ""))) {
            return null;
        }
        PropertyItem item = new PropertyItem();
        item.property = json.optString("property", "");
        item.value = json.optString("value", "");
        item.type = json.optString("type", "");
        item.oldValue = json.optString("old_value", "");
        return item;
    }

    public String getProperty() {
        return property;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getOldValue() {
        return oldValue;
    }

    /**
     * Two items are equal when they change the same property in the same kind, whatever the value.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PropertyItem)) {
            return false;
        }
        PropertyItem other = (PropertyItem) o;
        return TextUtils.equals(property, other.property) && TextUtils.equals(type, other.type);
    }

    @Override
    public int hashCode() {
        return (property == null ? 0 : property.hashCode()) * 31 + (type == null ? 0 : type.hashCode());
    }

    /**
     * The JSON text that fromJson reads back.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("property", property);
            json.put("value", value);
            json.put("type", type);
            json.put("old_value", oldValue);
        } catch (JSONException e) {
            Logger2.printException(e);
        }
        return json.toString();
    }

    public static final Creator<PropertyItem> CREATOR = new Creator<PropertyItem>() {
        @Override
        public PropertyItem createFromParcel(Parcel in) {
            return new PropertyItem(in);
        }

        @Override
        public PropertyItem[] newArray(int size) {
            return new PropertyItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(property);
        parcel.writeString(value);
        parcel.writeString(type);
        parcel.writeString(oldValue);
    }
}
