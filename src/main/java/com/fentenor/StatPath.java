/*
 * A ViewPath that also carries a stat key, parsed from JSON stat entries. Each entry's "position"
 * array becomes the ViewPosition array, the array's text becomes activity, and buildPathString
 * turns the positions into viewName. The key that equals and hashCode use is activity#statKey, and
 * parcelling appends statKey after the ViewPath fields.
 */
package com.fentenor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatPath extends ViewPath {

    private String statKey;

    protected StatPath(Parcel in) {
        super(in);
        statKey = in.readString();
    }

    public StatPath() {
    }

    public static StatPath fromJson(JSONObject jsonObject) {
        JSONArray jsonArray = jsonObject.optJSONArray("position");
        // A stat with no positions yields null rather than an empty path.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        StatPath statPath = new StatPath();
        String statKey = jsonObject.optString("stat_key", "");
        boolean curItemSet = jsonObject.optBoolean("dialog", false);
        statPath.setStatKey(statKey);
        // curItemSet comes from the "dialog" key, while the dialog flag itself is raised by
        // ViewPosition.fromJson when a position has cur_item.
        statPath.setCurItemSet(curItemSet);
        statPath.setActivity(jsonArray.toString());
        statPath.readRevertInfo(jsonObject);
        // Positions must be set before buildPathString runs, because it reads them back through
        // getPositions.
        ViewPosition[] viewPositions = ViewPosition.fromJsonArray(statPath, jsonArray);
        statPath.setPositions(viewPositions);
        StringBuilder builder = statPath.buildPathString(statPath);
        statPath.setViewName(builder.toString());
        return statPath;
    }

    /**
     * stats 下所有activity为activity的stat_key
     */
    public static List<StatPath> listForActivity(String activity, JSONObject jsonObject) {
        // Returns null for a null object or a missing "stats" array, and otherwise a list that may
        // be empty. Entries that are not objects or have no positions are skipped. An entry
        // matches when its first position's "activity" equals the argument, and each match is
        // built the same way as in fromJson.
        if (null == jsonObject) {
            return null;
        }
        // 获取一个acivity的所有stats
        JSONArray statsArray = jsonObject.optJSONArray("stats");
        if (statsArray == null) {
            return null;
        }
        List<StatPath> statPaths = new ArrayList<>();
        for (int i = 0; i < statsArray.length(); i++) {
            JSONObject jsonStat = statsArray.optJSONObject(i);
            if (jsonStat == null) {
                continue;
            }
            JSONArray positions = jsonStat.optJSONArray("position");
            int length = positions == null ? 0 : positions.length();
            if (length <= 0) {
                continue;
            }
            JSONObject jsonPos = positions.optJSONObject(0);
            if (jsonPos != null && jsonPos.optString("activity", "").equals(activity)) {
                StatPath statPath = new StatPath();
                String statKey = jsonStat.optString("stat_key", "");
                boolean curItemSet = jsonStat.optBoolean("dialog", false);
                statPath.setStatKey(statKey);
                statPath.setCurItemSet(curItemSet);
                statPath.setActivity(positions.toString());
                statPath.readRevertInfo(jsonStat);
                ViewPosition[] viewPositions = ViewPosition.fromJsonArray(statPath, positions);
                statPath.setPositions(viewPositions);
                StringBuilder builder = statPath.buildPathString(statPath);
                statPath.setViewName(builder.toString());
                statPaths.add(statPath);
            }
        }
        return statPaths;
    }

    public String getStatKey() {
        return statKey;
    }

    public void setStatKey(String statKey) {
        this.statKey = statKey;
    }

    @Override
    public String getKey() {
        // Here activity holds the whole position array text, so two stats are equal only when both
        // that text and statKey match.
        StringBuilder builder = new StringBuilder(activity);
        builder.append("#").append(statKey);
        return builder.toString();
    }


    /**
     * Shadows ViewPath.CREATOR, so unparcelling through this creator restores a StatPath together
     * with its statKey.
     */
    public static final Creator<StatPath> CREATOR = new Creator<StatPath>() {
        @Override
        public StatPath createFromParcel(Parcel in) {
            return new StatPath(in);
        }

        @Override
        public StatPath[] newArray(int size) {
            return new StatPath[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the super fields first and statKey last, matching the read order in the Parcel
        // constructor.
        super.writeToParcel(parcel, i);
        parcel.writeString(statKey);
    }
}
