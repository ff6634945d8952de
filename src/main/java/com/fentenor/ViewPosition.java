/*
 * One step of a ViewPath: at array position 0 it names the activity, and elsewhere it names a
 * view, with numbers such as index, sort index, current item, row and offset. A value of -1 marks
 * an unset number. toJson leaves unset numbers out, and fromJson fills missing keys with -1.
 * fromJson also raises the rowSet and dialog flags of the owning path. Parcelling writes index,
 * curItem, row, offset, activity and view in that order.
 */
package com.fentenor;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.ixtario.ad.util.Logger2;

public class ViewPosition implements Parcelable {

    private int index = -1;//view index
    /**
     * Written to JSON as "sort_index" only when it is not -1; hasNoSortIndex tests for that unset
     * value.
     */
    private int sortIndex = -1;//排序后的index
    private int curItem = -1;
    /**
     * A value of -1 means the position is not a row. Any other value makes buildPathString start a
     * new segment here and makes RowSortInfo choose this position.
     */
    private int row = -1;
    private int offset = -1;
    private String activity = "";
    private String view = "";
    private String viewId;

    protected ViewPosition(Parcel in) {
        index = in.readInt();
        curItem = in.readInt();
        row = in.readInt();
        offset = in.readInt();
        activity = in.readString();
        view = in.readString();
    }

    public ViewPosition() {
    }

    public String getViewId() {
        return viewId;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    /**
     * A null array gives an empty JSON array. Null entries are skipped, and an entry whose
     * conversion throws is logged and left out, so the result can be shorter than the input.
     */
    public static JSONArray toJsonArray(ViewPosition[] array) {
        JSONArray jsonArray = new JSONArray();
        if (array == null) {
            return jsonArray;
        }
        for (int i = 0; i < array.length; i++) {
            ViewPosition vp = array[i];
            try {
                // The array position is passed so element 0 is written with its activity and every
                // later element with its view name.
                JSONObject jsonObject = toJson(vp, i);
                if (null != jsonObject)
                    jsonArray.put(jsonObject);
            } catch (JSONException e) {
                Logger2.printException(e);
            }
        }
        return jsonArray;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Returns null for a null position. Example: position 0 with activity A and index 5, all other
     * numbers -1, gives {"activity":"A","index":5}.
     */
    public static JSONObject toJson(ViewPosition vp, int index) throws JSONException {
        if (vp == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        if (index == 0) {
            jsonObject.put("activity", vp.activity);//activity的keyWord强制
        } else {
            jsonObject.put("view", vp.view);//view的keyWord强制
        }
        if (vp.curItem != -1) {
            jsonObject.put("cur_item", vp.curItem);
        }
        if (vp.index != -1) {
            jsonObject.put("index", vp.index);
        }
        if (vp.sortIndex != -1) {
            jsonObject.put("sort_index", vp.sortIndex);
        }
        if (vp.offset != -1) {
            jsonObject.put("offset", vp.offset);
        }
        if (vp.row != -1) {
            jsonObject.put("row", vp.row);
        }

        return jsonObject;
    }

    /**
     * index is the position within the path array, not the "index" key. The flags on viewPath are
     * only ever set to true here, so a path stays marked once any position has a row or cur_item.
     * A null viewPath skips this step.
     */
    public static ViewPosition fromJson(JSONObject json, int index, ViewPath viewPath) {
        ViewPosition position = new ViewPosition();
        if (index == 0) {
            position.setActivity(json.optString("activity", ""));
        } else {
            position.setView(json.optString("view", ""));
        }
        position.setIndex(json.optInt("index", -1));
        position.setSortIndex(json.optInt("sort_index", -1));
        position.setOffset(json.optInt("offset", -1));
        position.setCurItem(json.optInt("cur_item", -1));
        position.setViewId(json.optString("view_id"));
        int curItem = json.optInt("cur_item", -1);
        position.setCurItem(curItem);
        int row = json.optInt("row", -1);
        if (null != viewPath) {
            if (row != -1) {
                viewPath.setRowSet(true);
            }
            if (curItem != -1) {
                viewPath.setDialog(true);
            }
        }
        position.setRow(row);
        return position;
    }

    public static ViewPosition[] fromJsonArray(ViewPath viewPath, JSONArray array) {
        // Each element is parsed with its array position, so element 0 is read as the activity
        // entry.
        ViewPosition[] viewPositions = new ViewPosition[array.length()];
        for (int i = 0; i < array.length(); i++) {

            JSONObject jsonObject = array.optJSONObject(i);
            ViewPosition viewPosition = fromJson(jsonObject, i, viewPath);
            viewPositions[i] = viewPosition;
        }
        return viewPositions;
    }

    public boolean hasNoSortIndex() {
        return sortIndex == -1;
    }

    public String getActivity() {
        return activity;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public String getView() {
        return view;
    }

    public void setCurItem(int curItem) {
        this.curItem = curItem;
    }

    public void setView(String view) {
        this.view = view;
    }

    public int getIndex() {
        return index;
    }

    public int getRow() {
        return row;
    }

    public int getCurItem() {
        return curItem;
    }

    public boolean hasRow() {
        return row != -1;
    }

    @Override
    public String toString() {
        return "pos:" + this.index + "curitem:" + this.curItem + "row:" + this.row + "offset:" + this.offset
               + "activity:" + this.activity + "view:" + this.view;
    }


    public static final Creator<ViewPosition> CREATOR = new Creator<ViewPosition>() {
        @Override
        public ViewPosition createFromParcel(Parcel in) {
            return new ViewPosition(in);
        }

        @Override
        public ViewPosition[] newArray(int size) {
            return new ViewPosition[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(index);
        parcel.writeInt(curItem);
        parcel.writeInt(row);
        parcel.writeInt(offset);
        parcel.writeString(activity);
        parcel.writeString(view);
    }
}
