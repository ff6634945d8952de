/*
 * Holds editing operations as pairs of type and value text, and converts them to and from a JSON
 * array of {"type", "value"} objects for storage. fromJsonText parses stored text through
 * fromJsonArray, and toJsonText writes the reverse form. Null stands for no operations in both
 * directions.
 */
package com.fentenor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.ixtario.ad.util.Logger2;

/**
 * One editing operation recorded with a change or stat ({"type": ..., "value": ...}), kept with
 * the view's revert data.
 */
public class Operation {
    private final String type;
    private final String value;

    public Operation(String type, String value) {
        this.type = type;
        this.value = value;
    }

    /**
     * A null array gives null; entries that are not objects are skipped.
     */
    public static Operation[] fromJsonArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<Operation> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                // A missing type or value becomes an empty string rather than dropping the entry.
                list.add(new Operation(item.optString("type", ""), item.optString("value", "")));
            }
        }
        // An empty array or one with no objects gives an empty array, not null.
        return list.toArray(new Operation[0]);
    }

    static Operation[] fromJsonText(String text) {
        // Null or empty text gives null, as does text that is not a JSON array.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return fromJsonArray(new JSONArray(text));
        } catch (JSONException e) {
            Logger2.printException(e);
            return null;
        }
    }

    static String toJsonText(Operation[] operations) {
        // Null operations give null text, which fromJsonText turns back into null.
        if (operations == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        try {
            for (Operation operation : operations) {
                array.put(new JSONObject().put("type", operation.type).put("value", operation.value));
            }
        } catch (JSONException e) {
            // On an error the array keeps the entries put before it and is still returned.
            Logger2.printException(e);
        }
        return array.toString();
    }
}
