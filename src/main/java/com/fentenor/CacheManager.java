/*
 * Keeps the experiments as JSON array text in the SDK preferences. saveFlags replaces or extends
 * the array with the "experiments" of a flags object, getCachedExperiments parses the text back,
 * and remove strips flag entries that hold a key. Each change reads the whole array, edits it in
 * memory and writes all of it back.
 */
package com.fentenor;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixtario.ad.util.Logger2;

/**
 * The experiments this client has taken part in (the "experiments" of the saved flags), kept in
 * the SDK's preferences under "adhoc_cached_experiments".
 */
public class CacheManager {
    private static final String KEY = "adhoc_cached_experiments";
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null when nothing is cached.
     */
    public JSONArray getCachedExperiments() {
        String text = PrefsProvider.getString(KEY, "");
        // A missing or empty entry means no cache. Text that is not a JSON array is logged and
        // also gives null.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            Logger2.printException(e);
            return null;
        }
    }

    /**
     * Caches the experiments of the flags; append keeps the cached ones too.
     */
    public void saveFlags(JSONObject flags, boolean append) {
        if (flags == null) {
            return;
        }
        JSONArray experiments = flags.optJSONArray("experiments");
        // Without append, the cache holds only these experiments. With append, 2 cached and 3 new
        // give 5, and duplicates are not merged.
        JSONArray cached = append ? getCachedExperiments() : null;
        JSONArray result = cached == null ? new JSONArray() : cached;
        // Flags without an "experiments" array still write: "[]", or the cache unchanged when
        // appending.
        if (experiments != null) {
            for (int i = 0; i < experiments.length(); i++) {
                result.put(experiments.opt(i));
            }
        }
        PrefsProvider.putString(KEY, result.toString());
    }

    /**
     * Drops the flag named key from every cached experiment.
     */
    public void remove(String key) {
        JSONArray cached = getCachedExperiments();
        if (cached == null) {
            return;
        }
        for (int i = 0; i < cached.length(); i++) {
            JSONObject experiment = cached.optJSONObject(i);
            JSONArray flags = experiment == null ? null : experiment.optJSONArray("flags");
            if (flags == null) {
                continue;
            }
            JSONArray kept = new JSONArray();
            for (int j = 0; j < flags.length(); j++) {
                JSONObject flag = flags.optJSONObject(j);
                // An entry is dropped only when it is an object holding the key, and entries that
                // are not objects are kept. For example, [{"a":1},{"b":2}] with key "a" becomes
                // [{"b":2}].
                if (flag == null || !flag.has(key)) {
                    kept.put(flags.opt(j));
                }
            }
            try {
                experiment.put("flags", kept);
            } catch (JSONException e) {
                Logger2.printException(e);
            }
        }
        // The array is written back even when no flag matched.
        PrefsProvider.putString(KEY, cached.toString());
    }
}
