/*
 * Parses a render configuration object into two per-activity indexes: one of change items and one
 * of stat paths, each keyed by the item's first activity name. load empties both indexes before
 * parsing, so each load replaces earlier data instead of merging with it. A null object leaves
 * both indexes empty.
 */
package com.fentenor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// 解析并缓存渲染数据
class RenderDataStore {
    // map<pageName, data>
    private Map<String, List<RenderItem>> changesByKey = new HashMap<>();
    private Map<String, List<StatPath>> statsByKey = new HashMap<>();
    private void clearAll() {
        changesByKey.clear();
        statsByKey.clear();
    }

    private void parseChanges(JSONObject object) {
        JSONArray changes = object.optJSONArray("changes");
        if (changes == null) {
            return;
        }
        int length = changes.length();
        for (int i = 0; i < length; ++i) {
            // An item that comes back null, or that has no activity key, is skipped rather than
            // stored.
            RenderItem item = RenderItem.fromJson(changes.optJSONObject(i));
            if (item == null) {
                continue;
            }
            String key = item.getFirstActivity();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // Items that share an activity key are appended to one list in array order; for
            // example, two changes for the same activity end up side by side, in the order they
            // appear.
            List<RenderItem> data = changesByKey.get(key);
            if (data == null) {
                data = new ArrayList<>();
                changesByKey.put(key, data);
            }
            data.add(item);
        }
    }

    private void parseStats(JSONObject object) {
        JSONArray stats = object.optJSONArray("stats");
        if (stats == null) {
            return;
        }
        int length = stats.length();
        for (int i = 0; i < length; ++i) {
            StatPath item = StatPath.fromJson(stats.optJSONObject(i));
            if (item == null) {
                continue;
            }
            String key = item.getFirstActivity();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            List<StatPath> data = statsByKey.get(key);
            if (data == null) {
                data = new ArrayList<>();
                statsByKey.put(key, data);
            }
            data.add(item);
        }
    }

    public List<RenderItem> getChanges(String key) {
        if (TextUtils.isEmpty(key)) {
            // An empty key gets a fresh empty list, while a key that is not in the map returns
            // null, so callers must handle both results.
            return new ArrayList<>(0);
        }
        return changesByKey.get(key);
    }

    public void load(JSONObject object) {
        clearAll();
        if (object == null) {
            return;
        }
        // 按Activity缓存渲染数据
        parseChanges(object);
        parseStats(object);
    }

    public boolean isEmpty() {
        // True only when both indexes are empty; a config with stats but no changes counts as
        // non-empty.
        return changesByKey.isEmpty() && statsByKey.isEmpty();
    }

    public List<StatPath> getStats(String key) {
        if (TextUtils.isEmpty(key)) {
            return new ArrayList<>(0);
        }
        return statsByKey.get(key);
    }
}
